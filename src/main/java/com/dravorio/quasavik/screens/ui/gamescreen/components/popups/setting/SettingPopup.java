/*
 * Builds a settings popup whose four tab actors overlap in one shared Group and are switched by
 * visibility rather than by layout. The constructor hands the renderer, popup type and title to
 * MenuPopup, then builds the tab stack. Each tab gets a reference to this popup, and every time
 * the popup is shown it resets to the SettingsTab.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.MenuPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs.CreateSecondPasswordTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs.PasswordChangeTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs.SecondPasswordTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs.SettingsTab;

public class SettingPopup extends MenuPopup {

  private CreateSecondPasswordTab firstTab;
  private Group contentGroup;
  private SecondPasswordTab secondTab;
  private PasswordChangeTab passwordTab;
  public SettingsTab subPopup;

  public SettingPopup(CanvasRenderer renderer) {
    super(renderer, PopupType.SETTING_POPUP,
        "Cài đặt");
    buildLayout();
  }

  private void buildLayout() {

    // A plain Group does no layout of its children, so all tabs occupy the same growing cell and
    // only visibility keeps them apart.
    add(contentGroup = new Group()).grow();
    contentGroup.addActor(subPopup = new SettingsTab(this, renderer));

    contentGroup.addActor(firstTab = new CreateSecondPasswordTab(this, renderer));
    contentGroup.addActor(secondTab = new SecondPasswordTab(this, renderer));
    contentGroup.addActor(passwordTab = new PasswordChangeTab(this, renderer));

  }

  /**
   * Each child is made visible exactly when it is an instance of c, so a shared superclass would
   * show several tabs at once and a class no child matches hides them all.
   */
  public void showOnlyTabOfType(Class c) {
    for (int i = 0; i < contentGroup.getChildren().size; i++) {
      Actor child = contentGroup.getChild(i);
      child.setVisible(c.isInstance(child));
    }
  }

  @Override
  protected void onShown() {
    super.onShown();
    // the main tab is the one visible whenever the popup opens
    showOnlyTabOfType(SettingsTab.class);
  }
}
