/* Stand-in server part (not part of the program): the forum calls of the forum foundation (configuration, login, forum and subforum data). */
package standin;

final class ForumMethods {

    private ForumMethods() {
    }

    static void register() {
    }
}
