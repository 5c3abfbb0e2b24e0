/* Stand-in server part (not part of the program): the forum calls of members and member search, and the forum search of the directory. */
package standin;

final class MemberMethods {

    private MemberMethods() {
    }

    static void register() {
    }
}
