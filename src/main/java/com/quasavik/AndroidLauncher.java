/*
 * Starts the libGDX game on Android: it sets up the window and GL surface, then builds one
 * UiHelper and feeds it keyboard height, a login action and a purchase listener before handing it
 * to initialize. The UiHelper is created first because attachKeyboardListener and initSdk both
 * capture it. initialize comes last, so the game starts with every hook in place. Keyboard changes
 * reach the helper through a global layout listener that fires after each layout pass.
 */
package com.quasavik;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dravorio.quasavik.UiHelper;

import quasaVik75NeKLIIILLLIlLwhATDOyoUwANTHErEhIhihIhaHAHAHOHoHohEHEHEgIRLKUn75.ActionHandler;

import org.jetbrains.annotations.NotNull;

import vn.obmebex.sdk.PGameCallback;
import vn.obmebex.sdk.PGameConfig;
import vn.obmebex.sdk.PGameEnvironment;
import vn.obmebex.sdk.PGameLoginResult;
import vn.obmebex.sdk.PGameSDK;

public class AndroidLauncher extends AndroidApplication {
	private UiHelper uiHelper;
	/**
	 * Recomputes the keyboard height on every layout pass of the content view, so the helper is
	 * updated whenever the keyboard opens or closes.
	 */
	private void attachKeyboardListener(UiHelper uiHelper) {
		final View root = findViewById(android.R.id.content);

		root.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateKeyboardHeight(root, uiHelper));
	}

	// The keyboard height is the part of the root view hidden below the visible frame.
	private static void updateKeyboardHeight(View root, UiHelper uiHelper) {
		Rect visibleFrame = new Rect();
		root.getWindowVisibleDisplayFrame(visibleFrame);

		// For example, a 2000-pixel root view whose visible frame ends at 1200 gives 800.
		int keyboardHeight = root.getRootView().getHeight() - visibleFrame.bottom;
		uiHelper.setKeyboardHeight(keyboardHeight);
	}
	private void initSdk() {
		PGameConfig config = new PGameConfig(
				PGameEnvironment.PRODUCTION,
				"YOUR_CLIENT_ID",
				"YOUR_GAME_CODE",
				getPackageName()
		);

		PGameSDK.init(getApplicationContext(), config);
		// The login screen opens only when the game runs this handler; a successful login passes
		// its code and redirect URI back to the helper.
		uiHelper.setActionHandler(new ActionHandler() {
			@Override
			public void execute() {
				PGameSDK.showLogin(AndroidLauncher.this, new PGameCallback() {
					@Override
					public void onSuccess(@NotNull PGameLoginResult result) {
						uiHelper.handleLoginResult(result.getCode(), result.getRedirectUri());
					}

					@Override
					public void onCancel() {
						System.out.println("PGameSDK cancelled");
					}


					@Override
					public void onError(@NotNull String code, @NotNull String message) {
						System.out.println("PGameSDK error: " + message);
					}
				});
			}
		});
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Asks for an RGBA8888 surface with a 16-bit depth buffer, an 8-bit stencil buffer and no
		// multisampling.
		config.r = 8;
		config.g = 8;
		config.b = 8;
		config.a = 8;
		config.depth = 16;
		config.stencil = 8;
		config.numSamples = 0;

		uiHelper = new UiHelper();
		attachKeyboardListener(uiHelper);

		initSdk();

		uiHelper.setPurchaseListener(new PGameIapBridge(this));

		initialize(uiHelper, config);
	}
}
