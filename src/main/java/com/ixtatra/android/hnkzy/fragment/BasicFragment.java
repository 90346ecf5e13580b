/*
 * Gives subclasses the server base URL and session values. They are copied from UserPreferences
 * each time the fragment attaches, so they hold whatever was stored at that moment.
 */
package com.ixtatra.android.hnkzy.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ixtatra.android.hnkzy.preferences.UserPreferences;

import de.devland.esperandro.Esperandro;

/**
 * Base of the app's fragments: the server address and the session, read from UserPreferences as
 * BasicActivity does, and the host activity as MyListener.
 */
public class BasicFragment extends Fragment {

    // 服务地址
    protected String serverAddress;

    // 认证中的设备标识
    protected String dId;

    /**
     * Private, so subclasses reach it only through getSecurityUrl.
     */
    private String securityKey;

    protected MyListener myListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // myListener stays null when the host does not implement MyListener, so subclasses must
        // check it before use.
        if (context instanceof MyListener) {
            myListener = (MyListener) context;
        }
        UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, context);
        serverAddress = "http://" + preferences.serverAddress() + ":6767";
        dId = preferences.deviceId();
        securityKey = preferences.securityKey();
    }

    /**
     * The session as query parameters, for requests sent without the Authorization header.
     */
    protected String getSecurityUrl() {
        return "aid=" + dId + "&sk=" + securityKey;
    }

    public interface MyListener {
        void setSave(boolean b);
    }
}
