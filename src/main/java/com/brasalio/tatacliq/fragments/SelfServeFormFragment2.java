package com.brasalio.tatacliq.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One tab of CRMActivity: the usersAck tab is made with true, the guestsAck tab with false.
 */
public class SelfServeFormFragment2 extends Fragment {

    private static final String ARG_USERS_ACK = "usersAck";

    public static SelfServeFormFragment2 newInstance(boolean usersAck) {
        SelfServeFormFragment2 fragment = new SelfServeFormFragment2();
        Bundle args = new Bundle();
        args.putBoolean(ARG_USERS_ACK, usersAck);
        fragment.setArguments(args);
        return fragment;
    }
}
