/* Stand-in server part (not part of the program): the reward service calls. */
package standin;

final class RewardCalls {

    private RewardCalls() {
    }

    static void register() {
    }
}
