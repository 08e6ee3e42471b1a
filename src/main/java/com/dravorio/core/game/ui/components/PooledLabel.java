package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.github.tommyettinger.textra.TextraLabel;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.managers.FontConfig;
import font.FontHelper;

/**
 * A label that is lightweight and instantly gets freed on remove.
 */
public class PooledLabel extends TextraLabel implements Pool.Poolable {
	
	/**
	 * The only way to get instances. The private constructor leaves creation to the pool.
	 */
	public static final Pool<PooledLabel> POOL = new Pool<PooledLabel>() {

		@Override
		protected PooledLabel newObject() {
			return new PooledLabel();
		}
	};
	
	// Disabling object self-instantiation forces user to use pool type to spawn labels
	private PooledLabel() {
		super("", FontHelper.getFont(FontConfig.critFont, 24));
	}
	
	@Override
	public boolean remove() {
		// Detach first, then return to the pool only if this call actually removed it
		boolean removed = super.remove();
		
		// Freed only when detached, so each label returns to the pool once.
		if (removed) POOL.free(this);
		return removed;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch colour is reset to white afterwards so later draws are not tinted by this
		// label.
		super.draw(batch, parentAlpha);
		
		// Restore batch color
		batch.setColor(Color.WHITE);
	}

	/**
	 * Only the colour is reset. The old text stays until the next setText.
	 */
	@Override
	public void reset() {
		setColor(Color.WHITE);
	}
	
	@Override
	public void setText(String string) {
		super.setText(string);
		// Resized to fit the new text.
		pack();
	}

}
