/*
 * Builds the titles tab of the collection popup. The left grid shows the player's banner, skeleton
 * animation, the equipped title slot and a scrolling table of owned titles. The right panel lists
 * the title bonuses and holds a hide-title toggle and an expand button. Both panes are laid out at
 * fixed pixel sizes, and each refresh reads static GameWorld state. Slot clicks open the
 * InfoItemPopup with a list of actions whose first entry is the default, while the toggle and the
 * button send requests through PacketSender.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.EquipmentMenuItems;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemInfoPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.SpineActorWidget;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import font.FontHelper;

public class CollectionPage
    extends ScreenGroup {

  private TitleDetailPanel detailPanel;
  private SlotGrid slotGrid;

  /**
   * Khoi tao mot doi tuong {@code CollectionPage}.
   * 
   * @param renderer ve ui
   */
  public CollectionPage(CanvasRenderer renderer) {
    super(renderer);
    buildLayout();
  }

  /**
   * Xay dung bo cuc.
   */
  private void buildLayout() {
    slotGrid = new SlotGrid(renderer);
    slotGrid.setSize(796, 610);
    addActor(slotGrid);

    detailPanel = new TitleDetailPanel(renderer);
    detailPanel.setSize(433, 610);
    // The panel starts at x=826, just right of the 796-wide grid, leaving a 30-pixel gap, and both
    // panes share a height of 610.
    detailPanel.setPosition(826, 0);
    addActor(detailPanel);
  }

  /**
   * Dai dien cho noi chua cac vat pham.
   */
  private class SlotGrid
      extends ScreenGroup {

    private SlotItem selectedItem;
    private Table itemTable;
    private ItemInfoPanel playerBanner;
    private SpineActorWidget spineWidget;

    /**
     * Khoi tao mot doi tuong {@code SlotGrid}.
     * 
     * @param renderer ve ui
     */
    public SlotGrid(CanvasRenderer renderer) {
      super(renderer);
      buildSlots();
    }

    /**
     * Xay dung bo cuc cac cot.
     */
    private void buildSlots() {
      // -------------------------------------------------
      playerBanner = new ItemInfoPanel(renderer);
      playerBanner.setSize(279, 128);
      playerBanner.setPosition(90, 466);
      addActor(playerBanner);

      // -------------------------------------------------
      selectedItem = new SlotItem(renderer);
      selectedItem.setSize(104, 104);
      selectedItem.setPosition(25, 25);
      addActor(selectedItem);

      // The equipped-title slot offers only unequip and close, with unequip passed as the default
      // action.
      selectedItem.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          // The popup is looked up through the game screen's popup manager on every click rather
          // than kept in a field.
          InfoItemPopup info = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
          SlotItem slot = selectedItem;
          Item item = slot.getItem();
          InfoItemPopup.ItemAction[] actions = {
              ItemActionPopup.unequipAction,
              ItemMenuOptions.CLOSE_OPTION};
          info.handleSelection(
              slot,
              item,
              actions[0],
              actions);
        }
      });

      // -------------------------------------------------
      // bang items
      itemTable = new Table();
      itemTable.top().left().pad(6);

      Actor scrollPane = ScrollPanes.createScrollPane(itemTable);
      scrollPane.setSize(344, 566);
      scrollPane.setPosition(433, 25);
      addActor(scrollPane);

      // -------------------------------------------------
      // spine
      spineWidget = new SpineActorWidget(renderer);
      spineWidget.setPosition(240, 120);
      addActor(spineWidget);
    }

    @Override
    public void draw(Batch batch, float delta) {
      // The background patch and the decoration texture are drawn before super.draw so that the
      // banner, slots and skeleton render on top of them.
      renderer.drawPatchAt(
          Patch.load("ui/100", 50),
          getX(), getY(), getWidth(), getHeight(),
          Alignment.A_7);
      renderer.drawAssetAt(
          CachedTexture.get("ui/101"),
          getX() + 65, getY() + 104,
          Alignment.A_7);

      super.draw(batch, delta);
    }

    @Override
    public void refresh() {
      playerBanner.setItem(GameWorld.stats.info);
      spineWidget.setSpine("skeletons/player", GameWorld.stats.info.skin);
      selectedItem.setItem(GameWorld.titleItem);
      // rebuild the slots only when the number of titles changed
      if (itemTable.getChildren().size != GameWorld.titles.size) {
        for (int i = itemTable.getChildren().size - 1; i >= 0; i--) {
          Actor actor = itemTable.getChildren().get(i);
          if (actor instanceof SlotItem) {
            // Slots are freed to the pool before clear() so that the obtain calls below can reuse
            // them instead of creating new ones.
            pool.free((SlotItem) actor);
          }
        }
        itemTable.clear();
        for (Item entry : GameWorld.titles) {
          itemTable.add(pool.obtain()).size(104).space(10);
          // A row ends after every third cell, so 7 titles give rows of 3, 3 and 1.
          if (itemTable.getChildren().size % 3 == 0) {
            itemTable.row();
          }
        }
      }
      // This relies on the table holding exactly titles.size slots in title order, which the
      // rebuild above ensures, so child i shows title i.
      for (int i = 0; i < GameWorld.titles.size; i++) {
        ((SlotItem) itemTable.getChild(i)).setItem(GameWorld.titles.get(i));
      }
    }

    /**
     * The pool creates slots only on demand. Each new slot gets its click listener and ButtonGroup
     * membership once, and both stay with the slot through later frees and reuse.
     */
    private Pool<SlotItem> pool = new Pool<SlotItem>() {
      // Under libGDX's default ButtonGroup settings, at most one pooled slot is checked at a time,
      // and slots stay in the group even after being freed.
      private ButtonGroup<Button> buttonGroup = new ButtonGroup<>();

      @Override
      protected SlotItem newObject() {
        SlotItem slot = new SlotItem(SlotGrid.this.renderer);
        slot.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            InfoItemPopup info = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
            // The item is read when the click happens, so a reused slot acts on whatever item
            // refresh last assigned to it.
            Item item = slot.getItem();
            // Equip is the default action, with discard and close offered next to it.
            InfoItemPopup.ItemAction[] actions = {
                EquipmentMenuItems.equipOption,
                ItemMenuOptions.DISCARD_OPTION,
                ItemMenuOptions.CLOSE_OPTION};
            info.handleSelection(
                slot,
                item,
                actions[0],
                actions);
          }
        });
        buttonGroup.add(slot);
        return slot;
      }
    };
  }
  
  /**
   * Dai dien cho chi tiet danh hieu.
   */
  private class TitleDetailPanel
      extends ScreenGroup {
    private ToggleButton hideTitleBox;
    private TextraLabel titleLabel;
    private TextraLabel descriptionLabel;

    /**
     * Khoi tao mot doi tuong {@code TitleDetailPanel}.
     * 
     * @param renderer ve giao dien
     */
    public TitleDetailPanel(CanvasRenderer renderer) {
      super(renderer);
      buildPanel();
    }

    /**
     * Xay dung bo cuc panel.
     */
    private void buildPanel() {
      // -------------------------------------------------
      // mo ta
      Table detailTable = new Table();
      BitmapFont font = FontConfig.baseFont;

      // This label shows a fixed heading; the bracketed hex is a Textra color markup tag that
      // tints the text brown.
      descriptionLabel = new TextraLabel(
          "[#8B4E23]Chỉ số cộng thêm",
          FontHelper.createFont(
              font,
              30,
              2f));
      detailTable.add(descriptionLabel).growX().row();

      // This label starts empty and receives the formatted bonus list in refresh.
      titleLabel = new TextraLabel(
          "",
          FontHelper.createFont(
              font,
              24,
              2.5f));
      detailTable.add(titleLabel).grow();
      // Wrapping with top-left alignment lets a long bonus list flow downward inside the scroll
      // pane.
      titleLabel.setWrap(true).setAlignment(Align.left | Align.top);

      Actor scrollPane = ScrollPanes.createScrollPane(detailTable);
      scrollPane.setSize(433, 547);
      // The scroll pane starts at y=63, leaving the bottom strip for the 55-high toggle and the
      // 63-high expand button.
      scrollPane.setPosition(0, 63);
      addActor(scrollPane);
      // -------------------------------------------------
      // hide title
      hideTitleBox = new ToggleButton("Ẩn danh hiệu", renderer);
      hideTitleBox.setSize(215, 55);
      addActor(hideTitleBox);

      hideTitleBox.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          // This sends the toggle's checked state after the click; refresh later resets the box
          // from GameWorld.hideTitle.
          PacketSender.getInstance().setHideTitle(hideTitleBox.isChecked());
        }
      });

      // -------------------------------------------------
      // mo rong
      Actor button = new HoverButton(renderer) {
        private TextureSet region = TextureSet.create(
            "ui/10", "ui/11", "ui/12", false);

        @Override
        public void draw(Batch batch, float delta) {
          // The gray tint applies only while the button is pressed, and resetColor at the end
          // stops it from leaking into later drawing.
          if (isPressed()) {
            renderer.setColor(Color.GRAY);
          }
          renderer.drawTextureSet(region,
              this.getX(), getY(), getWidth(), getHeight(),
              Alignment.A_7);
          // The label is centered horizontally, and dividing the height by 1.8 puts its anchor
          // slightly above the vertical middle.
          renderer.drawText(
              FontConfig.fontShadow,
              "Mở rộng",
              this.getX() + getWidth() / 2, this.getY() + getHeight() / 1.8f,
              Alignment.A_5,
              24,
              Color.WHITE);

          // Flushing before the color reset pushes the tinted draws out while the tint is still
          // active.
          renderer.flush();
          renderer.resetColor();
        }
      };
      button.setSize(169, 63);
      button.setPosition(270, 0);
      addActor(button);

      button.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          // xet cho expand
          PacketSender.getInstance().toggleExpand();
        }
      });
    }

    @Override
    public void refresh() {
      // Every line shares one leading color tag. For example, bonuses "A" and "B" give
      // "[#8B4E23]A\nB\n", and an empty list leaves only the tag, so the label looks blank.
      StringBuilder formatedDes = new StringBuilder();
      formatedDes.append("[#8B4E23]");
      for (String bonus : GameWorld.titleBonuses) {
        formatedDes.append(bonus).append("\n");
      }
      titleLabel.setText(formatedDes.toString());
      // The checked state is overwritten from GameWorld on every refresh, so the toggle always
      // shows the stored value rather than the last local click.
      hideTitleBox.setChecked(GameWorld.hideTitle);
    }
  }
}
