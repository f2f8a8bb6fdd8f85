// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: makes regions the size that the
// PNG asset's header gives, under the current (global, sticky) base path. An asset that can't be
// read is logged and gives a 0 x 0 region, and its texture then fails to load.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pTexture, final Context pContext, final String pAssetPath) {
		final int[] size = readSize(pTexture, pContext, pAssetPath);
		return new TextureRegion(sAssetBasePath + pAssetPath, size[0], size[1]);
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final int[] size = readSize(pTexture, pContext, pAssetPath);
		return new TextureRegion(sAssetBasePath + pAssetPath, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pTexture, final Context pContext, final String pAssetPath, final int pTileColumns, final int pTileRows) {
		final int[] size = readSize(pTexture, pContext, pAssetPath);
		return new TiledTextureRegion(sAssetBasePath + pAssetPath, size[0], size[1], pTileColumns, pTileRows);
	}

	/** Width and height from the IHDR chunk that follows the 8-byte PNG signature. */
	private static int[] readSize(final Texture pTexture, final Context pContext, final String pAssetPath) {
		final String path = sAssetBasePath + pAssetPath;
		final int[] size = new int[2];
		try (InputStream in = pContext.getAssets().open(path)) {
			final DataInputStream data = new DataInputStream(in);
			final byte[] header = new byte[16];
			data.readFully(header);
			if (header[1] != 'P' || header[2] != 'N' || header[3] != 'G' || header[12] != 'I' || header[13] != 'H') {
				throw new IOException("not a PNG image");
			}
			size[0] = data.readInt();
			size[1] = data.readInt();
			pTexture.addTextureAtlasSource(path, true);
		} catch (final IOException e) {
			Debug.e("Failed loading Bitmap in asset: " + path, e);
			pTexture.addTextureAtlasSource(path, false);
		}
		return size;
	}
}
