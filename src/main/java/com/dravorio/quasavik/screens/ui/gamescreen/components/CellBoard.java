/*
 * Lays out six BoardCell actors inside a 575 by 478 group that is anchored near the bottom-right
 * of the screen, with a wider right margin on iOS. Each update calls refresh. refresh copies the
 * world's slot list into the cells in order and flags the cell whose slot equals the world's
 * selected slot.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.SkillBar;
import config.GameConfig;

public class CellBoard extends ScreenGroup {
    public BoardCell[] cells;
    public CellBoard(CanvasRenderer canvasRenderer) {
        super(canvasRenderer);
        setSize(575.0F, 478.0F);
        // alignment 20 = bottom | right
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            setPosition(
                    GameConfig.SCREEN_WIDTH - 30,
                    15.0F, 20);
        } else {
            setPosition(
                    GameConfig.SCREEN_WIDTH - 140,
                    15.0F, 20);
        }
        initCells();

    }
    private void initCells() {
        // Cell positions are local to the board. The cells climb from the bottom pair toward the
        // top right: cell 4 sits at (300, 350), so its top edge at 350 + 128 = 478 meets the board
        // height.
        cells = new BoardCell[6];
        cells[0] = new BoardCell(renderer);
        cells[0].setSize(125, 128);
        cells[0].setPosition(0, 0);
        cells[1] = new BoardCell(renderer);
        cells[1].setSize(125,128);
        cells[1].setPosition(155, 0);
        cells[2] = new BoardCell(renderer);
        cells[2].setSize(125,128);
        cells[2].setPosition(100, 150);
        cells[3] = new BoardCell(renderer);
        cells[3].setSize(125,128);
        cells[3].setPosition(155, 295);
        cells[4] = new BoardCell(renderer);
        cells[4].setSize(125,128);
        cells[4].setPosition(300, 350);
        cells[5] = new BoardCell(renderer);
        cells[5].setSize(125,128);
        cells[5].setPosition(450, 295);


        for(BoardCell cell :  cells){
            addActor(cell);
        }
    }

    @Override
    public void refresh() {
        // fill the cells with the world's items, marking the selected one
        for (int i = 0; i < GameWorld.slotList.size; i++) {
            // Slots past the last cell have no place to show and are skipped. With 8 slots, only
            // indices 0 to 5 are filled.
            if(i > cells.length - 1){
                break;
            }
            SkillBar.Slot item = GameWorld.slotList.get(i);
            // A null slot is never marked selected, and the null check keeps equals from being
            // called on null.
            cells[i].setItem(item, item !=null && item.equals(GameWorld.selectedSlot));
        }
    }

    @Override
    public void update(float delta) {
        // Refreshing every frame keeps the cells in step with the shared world state, with no
        // change notification needed.
        refresh();
    }
}
