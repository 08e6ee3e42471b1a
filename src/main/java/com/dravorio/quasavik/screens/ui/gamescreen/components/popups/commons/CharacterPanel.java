/*
 * Shows a character's statistics as a scrolling, top-aligned column of labeled rows inside a 610
 * by 610 screen group. The constructor builds every row once. Each row is an anonymous
 * LabeledValuePanel whose getValue override turns one field of a CharacterData.Stat into display
 * text. Later, refresh hands a Stat to every existing row and asks it to update, so rows are
 * reused rather than rebuilt. refresh walks the rows array that buildLayout creates, so
 * construction must finish before it is called.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import app.registry.Panel;
import com.dravorio.quasavik.screens.ui.ScreenGroup;

import java.text.DecimalFormat;
import java.util.Iterator;

public class CharacterPanel extends ScreenGroup {

    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.##");

    /**
     * Keeps the rows in insertion order, which is both the order they are added to the table and
     * the order refresh visits them, so reordering the add calls reorders the screen.
     */
    private Array<LabeledValuePanel> rows;
    /**
     * Content of the scroll pane; each panel takes one table row, so the table grows downward and
     * the scroll pane handles any rows that do not fit.
     */
    private Table table;

    public CharacterPanel(CanvasRenderer renderer) {
        super(renderer);
        // The fixed size bounds the scroll pane, which is added with grow() and so fills the whole
        // group.
        this.setSize(610, 610);
        buildLayout();
    }

    private void buildLayout() {
        // top() aligns the table's content to its top edge, so a short list sits at the top of the
        // scroll area instead of being centered.
        table = new Table().top();
        add(ScrollPanes.createScrollPane(table)).grow();

        rows = new Array<>();
        // Each row pairs a fixed label with a getValue override; the label and the renderer
        // inherited from ScreenGroup go to the LabeledValuePanel constructor.
        rows.add(new LabeledValuePanel(renderer, "Nhân vật") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.info.name;
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Lớp") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                Panel heroClass = stats.heroClass;
                // A character without a class gets fixed fallback text instead of a dereference of
                // a null heroClass.
                return heroClass == null ? "Chưa xác định" : heroClass.name;
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Level") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                // Whole-number stats go through formatLong, which gives plain digits with no
                // grouping or decimals, e.g. level 45 shows as "45".
                return formatLong(stats.level);
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Điểm hoạt động") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return formatLong(stats.activityPoints);
            }
        });

        rows.add(new LabeledValuePanel(renderer, "HP") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                // Current and maximum values are joined with a slash, e.g. currentHp 120 and maxHp
                // 300 show as "120/300"; the MP row below uses the same form.
                return stats.currentHp + "/" + stats.maxHp;
            }
        });

        rows.add(new LabeledValuePanel(renderer, "MP") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.currentMp + "/" + stats.maxMp;
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Tấn công") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return formatLong(stats.attack);
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Tấn công lên quái") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return formatLong(stats.attackMonster);
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Chí mạng") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                // Concatenating with an empty string applies Java string conversion to the field
                // whatever its declared type, so the value appears exactly as Java prints it, with
                // no suffix.
                return stats.critical + "";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Sát thương chí mạng") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                // Percentage rows append "%" to the stored value without scaling it, so a stored
                // 150 shows as "150%".
                return stats.critDamage + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Giáp") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return formatLong(stats.armor);
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Xuyên giáp") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.armorPenetration + "";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Né tránh") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.dodge + "";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Chính xác") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.accuracy + "";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Tốc độ di chuyển") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return formatLong(stats.moveSpeed);
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Hồi HP mỗi 5 giây") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return formatLong(stats.hpRegen);
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Hồi MP mỗi 5 giây") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return formatLong(stats.mpRegen);
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Hút HP") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.hpDrain + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Hút MP") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.mpDrain + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Hút HP quái") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.hpDrainMonster + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Hút MP quái") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.mpDrainMonster + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Phản sát thương") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.counterDamage + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Sát thương choáng váng") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.stunDamage + "";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Sát thương suy yếu") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.weakenDamage + "";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Sát thương băng giá") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.frostDamage + "";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Sát thương thiêu đốt") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.burnDamage + "";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Sát thương sấm sét") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.lightningDamage + "";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Kháng sát thương chí mạng") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.critResist + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Khuếch đại sát thương") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.damageAmplify + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Hấp thụ sát thương") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.damageAbsorb + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Kháng hiệu ứng") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.effectResist + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Kháng sát thương") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                // Unlike the neighboring resistance and amplify rows, this one goes through
                // formatLong and gets no "%" suffix.
                return formatLong(stats.damageResist);
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Thưởng vàng") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.goldBonus + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Thưởng kinh nghiệm") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.expBonus + "%";
            }
        });

        rows.add(new LabeledValuePanel(renderer, "Điểm PK") {
            @Override
            public String getValue(CharacterData.Stat stats) {
                return stats.pkPoints + "";
            }
        });

        Iterator<LabeledValuePanel> iterator = rows.iterator();
        while (iterator.hasNext()) {
            LabeledValuePanel row = iterator.next();
            // Every panel fills the table width at a fixed height of 40, and row() closes the
            // table row so the next panel stacks below this one.
            table.add(row).growX().height(40).row();
        }
    }

    /**
     * Takes a long, so int fields passed in are widened first; String.valueOf then yields plain
     * decimal digits, e.g. 1500 becomes "1500" and -3 becomes "-3".
     */
    private String formatLong(long value) {
        return String.valueOf(value);
    }

    /**
     * Pushes one Stat to every row in display order, so calling it again with another Stat
     * replaces what the panel shows.
     */
    public void refresh(CharacterData.Stat stats) {
        Iterator<LabeledValuePanel> iterator = rows.iterator();
        while (iterator.hasNext()) {
            // withSourceItem attaches the stats, and update(0) is then called on whatever
            // withSourceItem returns.
            iterator.next().withSourceItem(stats).update(0);
        }
    }
}
