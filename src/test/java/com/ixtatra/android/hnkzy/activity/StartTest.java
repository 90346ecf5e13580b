package com.ixtatra.android.hnkzy.activity;

import static org.junit.Assert.*;

import com.ixtatra.android.hnkzy.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
	@Test
	public void withoutSessionSplashRoutesToLogin() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(2100);
		next(LoginActivity.class);
	}

	@Test
	public void signInListsTheAccountsDevices() {
		MainActivity main = signIn();
		waitFor(() -> main.findViewById(com.ixtatra.android.hnkzy.R.id.lv_device).getVisibility() == android.view.View.VISIBLE);
	}
}
