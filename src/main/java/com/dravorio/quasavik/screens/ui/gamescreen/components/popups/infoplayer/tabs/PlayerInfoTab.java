/*
 * Builds a tab that holds an upgrade popup and a character panel, and on refresh passes the shared
 * GameWorld stats into the panel.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.CharacterPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.UpgradePopup;

public class PlayerInfoTab extends ScreenGroup {

  private CharacterPanel sidePanel;
  private UpgradePopup topBar;

  public PlayerInfoTab(final CanvasRenderer renderer) {
    super(renderer);
    // Runs after super(renderer), because buildLayout creates both children with the inherited
    // renderer field.
    buildLayout();
  }

  private void buildLayout() {
    addActor(topBar=new UpgradePopup(renderer));
    addActor(sidePanel=new CharacterPanel(renderer));
    sidePanel.setPosition(1247, 0, 20);
  }

  /**
   * Reads the static GameWorld.stats at each call, so the panel shows whatever stats are current
   * when refresh runs.
   */
  @Override public void refresh() {
    // The side panel shows the character's sheet whenever the tab is refreshed.
    sidePanel.refresh(GameWorld.stats);
  }
}
