package com.zentazo;

import android.app.Activity;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game as a device would, with Robolectric as the host: the screen goes through its
 * lifecycle, its engine runs a few seconds, and what the screen holds is printed. The screen is
 * the launcher, or the class that the system property screen names.
 * Run it with: mvn -q -o test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false [-Dscreen=com.pelnenex.ScrollMenu]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartGame {
	@Test
	public void start() throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(System.getProperty("screen", MainMenuActivity.class.getName())).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type).create().start().resume().visible().windowFocusChanged(true).get();
		Game.load();
		Game.run(3);
		print(screen);
	}

	static void print(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getName());
		if (screen instanceof BaseGameActivity)
			print(((BaseGameActivity) screen).getEngine().getScene(), "  ");
	}

	private static void print(Entity entity, String indent) {
		Class<?> type = entity.getClass();
		while (type.isAnonymousClass())
			type = type.getSuperclass();
		StringBuilder line = new StringBuilder(indent).append(type.getSimpleName());
		if (entity instanceof Sprite)
			line.append(" ").append(((Sprite) entity).getTextureRegion());
		if (entity instanceof Text)
			line.append(" \"").append(((Text) entity).getText().replace("\n", "\\n")).append('"');
		System.out.println(line.append(" at (").append(Math.round(entity.getX())).append(", ")
				.append(Math.round(entity.getY())).append(")").append(entity.isVisible() ? "" : " hidden"));
		for (int i = 0; i < entity.getChildCount(); i++)
			print((Entity) entity.getChild(i), indent + "  ");
		if (entity instanceof Scene && ((Scene) entity).getChildScene() != null) {
			System.out.println(indent + "  child scene:");
			print(((Scene) entity).getChildScene(), indent + "    ");
		}
	}
}
