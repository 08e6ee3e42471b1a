package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.PopupSidePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.PopupTitleBar;

public class PlayerInfoTab extends ScreenGroup {

  private PopupSidePanel sidePanel;
  private PopupTitleBar topBar;

  public PlayerInfoTab(final CanvasRenderer renderer) {
    super(renderer);
    // Builds the children here so sidePanel is already set when refresh runs.
    buildLayout();
  }

  private void buildLayout() {
    addActor(topBar=new PopupTitleBar(renderer));
    addActor(sidePanel=new PopupSidePanel(renderer));
    sidePanel.setPosition(1247, 0, 20);
  }

  @Override public void refresh() {
    // Marks this tab as the selected entry in the side panel whenever the tab is refreshed.
    sidePanel.select(Game.PopupTab.PLAYER_INFO);
  }
}
