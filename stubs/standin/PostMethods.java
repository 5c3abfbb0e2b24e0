/* Stand-in server part (not part of the program): the forum calls of topics, prefixes, subforum login and polls. */
package standin;

final class PostMethods {

    private PostMethods() {
    }

    static void register() {
    }
}
