/*
 * Gives scene code access to its owning activity and its connection-error pop-up.
 */
package com.velnenix.berryking.scenes;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.objects.dialogs.ConnectionErrorPopUp;

public interface IScene {
    MainActivity getActivity();
    ConnectionErrorPopUp getConnectionErrorPopUp();
}
