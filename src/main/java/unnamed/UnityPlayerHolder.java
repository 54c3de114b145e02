package unnamed;

import com.unity3d.player.UnityPlayer;

/**
 * Unity player holder
 */
public class UnityPlayerHolder {

    /**
     * Read only under the class lock.
     */
    private static UnityPlayer unityPlayer;

    /**
     * @return unity player created or not. if player created, return true
     * @Description check unity player created or not
     */
    public static synchronized boolean isPlayerCreated() {
        // True once a player instance is held. Synchronized, so the check goes through the class
        // lock.
        if (unityPlayer != null) {
            return true;
        } else {
            return false;
        }
    }
}
