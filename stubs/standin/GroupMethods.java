/* Stand-in server part (not part of the program): the directory calls of group management and the avatar images. */
package standin;

final class GroupMethods {

    private GroupMethods() {
    }

    static void register() {
    }
}
