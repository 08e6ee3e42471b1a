package com.dravorio.quasavik.screens.loadingscreen;

import com.dravorio.core.game.screens.ChatLogScreen;

/**
 * The screen shown while the game waits (GameApp.showLoadingScreen): the background colour and the
 * notices over it.
 */
public class LoadingScreen extends ChatLogScreen {
}
