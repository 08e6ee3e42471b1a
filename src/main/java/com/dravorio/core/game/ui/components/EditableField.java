package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.utils.GameUtils;

/**
 * Read-only until clicked. A click starts editing, and Enter, Return or a click outside ends it.
 * On finishing, the text may be rewritten by the formatter.
 */
public class EditableField extends BaseTextField {
	private boolean clickEnabled = true;
	private TextFormatter formatter;
	
	private String formatPattern;
	private long lastClickTime;
	
	public EditableField(String message, CanvasRenderer renderer, BitmapFont font) {
		this(message, renderer, font, null);
	}
	
	public EditableField(String message, CanvasRenderer renderer, BitmapFont font, TextFormatter formatter) {
		super(message, renderer, font);
		
		this.formatter = formatter;
		
		// Starts disabled so the text cannot be typed into until the click listener enables it.
		setDisabled(true);
		
		addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Check if field supports click or debounce clicks to avoid multiple opens
				if (clickEnabled && GameUtils.hasElapsed(lastClickTime, 300)) {
					// The text from before editing is kept and later given to the formatter as its
					// pattern.
					formatPattern = getText();
					setDisabled(false);
					getStage().setKeyboardFocus(EditableField.this);
				}
				
				// Recorded on every click, including ignored ones, so the next click is always
				// measured from this one.
				lastClickTime = System.currentTimeMillis();
			}
		});
		
		setTextFieldListener(new TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char key) {
				// Both line-ending characters finish editing, whichever one the platform sends.
				if (key == '\n' || key == '\r') {
					finishEditing();
				}
			}
		});
	}
	
	public EditableField setFormatter(TextFormatter formatter) {
		this.formatter = formatter;
		
		return this;
	}
	
	@Override
	protected void drawText(Batch batch, BitmapFont font, float x, float y) {
		// Set font colors based on state
		font.setColor(isDisabled() ? Color.WHITE : enabledTextColor);
		
		// Draw text
		super.drawText(batch, font, x, y);
	}

	@Override
	protected void drawBackground(float x, float y, float width, float height, boolean focused, boolean invalid, float focusAmount) {
		// Obtain shape drawer
		ShapeDrawer shapeDrawer = renderer.getShapeDrawer();
		
		// Transparent background if invalid
		if (!invalid) {
			// Draw backdrop
			shapeDrawer.fillRect(x, y, width, height, backgroundColor);
			
			// Draw border
	      shapeDrawer.drawRect(x, y, width, height, focused ? focusedBorderColor : borderColor, 2f);
		}
	}
	
	/**
	 * Polled each frame. While editing, a left click that does not land on this field or its
	 * children ends editing.
	 */
	@Override
	protected void checkOutsideClick() {
		// Finish editing if disabled
		if (isDisabled()) {
			// Not editing, so only the selection is cleared and clicks are not checked.
			clearSelection();
			return;
		}
		
		// Handle mouse left clicks
		if (Gdx.input.isButtonJustPressed(Buttons.LEFT)) {
			// Screen coordinates are turned into stage coordinates, then into the field's own,
			// through every parent it sits in.
			Vector2 pos = stageToLocalCoordinates(getStage().screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY())));

			// Get actor that was clicked
			Actor actor = hit(pos.x, pos.y, true);
			
			// Finish editing if user didn't click a child
			if (actor == null || !actor.isDescendantOf(this)) {
				finishEditing();
			}
		}
	}
	
	public void setClickEnabled(boolean enabled) {
		this.clickEnabled = enabled;
	}
	
	/**
	 * Finishes text editing.
	 */
	private void finishEditing() {
		// Disabled before formatting, so setText below runs on a field that is no longer editable.
		setDisabled(true);
		
		// Format text if applicable
		if (formatter != null) {
			String text = getText();
			setText(formatter.format(formatPattern, text));
		}
		
		// The stage is null once the field is removed, so focus is only cleared while it is on a
		// stage.
		if (getStage() != null) {
			getStage().setKeyboardFocus(null);
		}
	}
	
	public static interface TextFormatter {
		public String format(String pattern, String message);
	}

}
