/*
 * Shows a team popup subtab with a title, a wrapped description and a list of party members, all
 * drawn over a background patch. The constructor loads the patch and builds the fixed rows once.
 * refresh() rebuilds the member table from GameWorld.party, recycling labels through a pool.
 * draw() paints the background before the children so the text sits on top.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import party.MemberData;
import party.Party;

import java.util.Iterator;
import font.FontHelper;

public class MemberTab extends ScreenGroup {
    private Patch background;
    private TextraLabel titleLabel;
    private TextraLabel descLabel;
    private Table memberTable;

    /**
     * Pooled labels start with empty text; refresh() sets the font and text on every label it
     * obtains, so a reused label keeps none of its old content.
     */
    private Pool<TextraLabel> labelPool = new Pool<TextraLabel>() {
        @Override
        protected TextraLabel newObject() {
            TextraLabel label = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 22, 3));
            label.setAlignment(Align.topLeft);
            return label;
        }
    };

    public MemberTab(CanvasRenderer renderer) {
        super(renderer);
        background = Patch.load("ui/100", 50);
        initLayout();
    }

    private void initLayout() {
        // The title row is fixed at 40 high and spans the width, and row() ends it so the
        // description goes below.
        add(titleLabel = new TextraLabel("[yellow]Ngũ linh liên vũ", FontHelper.getFont(FontConfig.fontShadow, 30))).height(40f).growX().space(10f).row();
        titleLabel.setAlignment(Align.top);
        add(descLabel = new TextraLabel("Các thành viên trong tổi đội sẽ chia sẻ kinh nghiệm và vật phẩm nhận đượ" +
                "c khi đánh quái đồng thời kích hoạt hiệu ứng Ngũ linh Liên vũ khi có đầ" +
                "y đủ các thành viên sở hữu 5 loại vũ khí khác nhau trong tổ đội", FontHelper.createFont(FontConfig.fontShadow, 22, 2.5f)))
                .growX().padLeft(16).padRight(16).space(10f).row();
        descLabel.setAlignment(Align.topLeft);
        // Wrapping keeps the long description inside the width left after the 16-unit side
        // padding.
        descLabel.setWrap(true);
        memberTable = new Table().top().left();
        add(memberTable).growX().padLeft(30).padRight(30).row();
    }

    @Override
    public void refresh() {
        // Return the old labels to the pool before rebuilding the member list
        Iterator<Actor> iterator = memberTable.getChildren().iterator();
        // Labels go back to the pool before clear() drops them; children that are not labels are
        // simply discarded.
        while (iterator.hasNext()) {
            Actor actor = iterator.next();
            if (actor instanceof TextraLabel)
                labelPool.free((TextraLabel) actor);
        }
        // Without clearing, the rebuilt rows would be appended after the old ones.
        memberTable.clear();
        Party party = GameWorld.party;
        // With no party the table stays empty.
        if (party != null) {
            Iterator<MemberData> memberIterator = party.members.iterator();
            while (memberIterator.hasNext()) {
                MemberData info = memberIterator.next();
                TextraLabel label = labelPool.obtain();
                // The font follows the member's shadowed flag, and a new font is created for each
                // member on every refresh.
                label.setFont(FontHelper.createFont(info.shadowed ? FontConfig.fontShadow : FontConfig.baseFont, 22, 3));
                label.setText(info.text);
                memberTable.add(label).growX().row();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        super.draw(batch, parentAlpha);
    }
}
