/*
 * Bitmap and drawable helpers for an Android UI. They resolve a content or document Uri to a file
 * path, load an image file downsampled and turned upright by its EXIF tag, crop and round bitmaps,
 * and draw a bitmap into a rectangle by tiling, stretching, fitting or cropping. Path lookup runs
 * from getFilePath to getPathForDocument, which picks a branch with the authority predicates and
 * often ends in getColumnValue's content resolver query. loadRotatedBitmap chains
 * readExifRotation, decodeSampledBitmap and rotateBitmap, while drawWithScaleMode dispatches to a
 * draw helper by mode constant. No state is kept between calls, and each helper that transforms
 * the canvas saves and restores it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * BitmapUtils.java
 *
 * @description: 图片相关工具
 */

public class BitmapUtils
{
	/**
	 * Mode values read by drawWithScaleMode; for a bitmap drawable, any other value draws nothing.
	 */
	public static final int MODE_TILE = 0;				// 平铺
	public static final int MODE_STRETCH = 1;			// 拉伸
	public static final int MODE_CENTER = 2;			// 居中

	// 文档id为数字行id的uri
	public static boolean isRowIdDocument(Uri uri)
	{
		// Compared with equals, so the match is case-sensitive and a null authority gives false
		// instead of throwing.
		return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
	}

	public static String getFilePath(Context context, Uri uri)
	{
		// DocumentsContract exists from API 19, so newer devices take the document-aware path and
		// older ones query the resolver directly.
		if(Build.VERSION.SDK_INT >= 19)
		{
			return getPathForDocument(context, uri);
		}
		else
		{
			if(uri != null)
			{
				String fullPath = uri.toString();
				// 跳过前10个字符后匹配到该前缀时不查询
				if(fullPath.substring(10, fullPath.length()).startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
				{
					return null;
				}
			}
			String path = null;
			String filePathColumn[] = {};
			// Only the first row is read; a null cursor or an empty result leaves path null.
			Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
			if(cursor != null)
			{
				if(cursor.moveToFirst())
					path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				cursor.close();
			}

			return path;
		}
	}

	/**
	 * Rotation is about the origin, and createBitmap with a matrix recomputes the bounds, so 90 or
	 * 270 degrees swaps the sides, e.g. 400x300 becomes 300x400; filtering smooths the resampled
	 * pixels.
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bm)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	public static boolean isMediaDocument(Uri uri)
	{
		return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
	}

	@TargetApi(19)
	public static String getPathForDocument(Context context, Uri uri)
	{
		// Document Uris are handled by authority: storage documents map to a path under external
		// storage, row-id documents to a content Uri with the numeric id appended, and media
		// documents to a MediaStore query by id; other Uris fall through to the scheme checks.
		if(Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri))
		{
			if(isStorageDocument(uri))
			{
				final String id = DocumentsContract.getDocumentId(uri);
				// The document id is split into a type and a remainder; when the type matches,
				// segments[1] is used as the path relative to external storage.
				final String segments[] = id.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
				final String type = segments[0];
				if(StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(type))
				{
					// Storage documents of any other type leave this branch and reach the final
					// return null.
					return Environment.getExternalStorageDirectory() + StringDecoder.decode
							(new byte[]{}, new byte[]{}) + segments[1];
				}
			}
			else if(isRowIdDocument(uri))
			{
				String docId = DocumentsContract.getDocumentId(uri);
				// Long.valueOf throws NumberFormatException when the document id is not numeric.
				uri = ContentUris.withAppendedId(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), Long.valueOf
						(docId).longValue());
				return getColumnValue(context, uri, null, null);
			}
			else if(isMediaDocument(uri))
			{
				final String id = DocumentsContract.getDocumentId(uri);
				final String segments[] = id.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
				final String type = segments[0];
				Uri tempUri = null;
				if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type))
					tempUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type))
					tempUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type))
					tempUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
				// The part after the type is bound as the only selection argument, so the query
				// finds the media row with that id.
				String selectionArgs[] = new String[] { segments[1] };
				return getColumnValue(context, tempUri, selection, selectionArgs);
			}
		}
		else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme()))
		{
			// Non-document Uris are matched by scheme; for this authority the last path segment is
			// already the path, so no query is made.
			if(isLastSegmentPathUri(uri))
			{
				return uri.getLastPathSegment();
			}
			return getColumnValue(context, uri, null, null);
		}
		else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme()))
		{
			// For this scheme the Uri's own path is returned unchanged.
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Only BitmapDrawable and NinePatchDrawable are drawn, and other drawables are ignored. A
	 * nine-patch ignores modeFlag and is always fitted to the bounds by its own patch rules.
	 */
	public static void drawWithScaleMode(Canvas canvas, Drawable plainOverlay, int modeFlag, int l, int t, int r, int b, Paint paint)
	{
		if(plainOverlay instanceof BitmapDrawable)
		{
			Bitmap sampleBitmap = ((BitmapDrawable) plainOverlay).getBitmap();
			// Drawing a recycled bitmap throws, so null or recycled bitmaps are skipped.
			if(sampleBitmap == null || sampleBitmap.isRecycled()) return;
			switch(modeFlag)
			{
				case MODE_TILE :
					drawBitmapTiled(canvas, sampleBitmap, l, t, r, b, paint);
					break;
				case MODE_STRETCH :
					drawBitmapStretched(canvas, sampleBitmap, l, t, r, b, paint);
					break;
				case MODE_CENTER :
					drawBitmapFitCenter(canvas, sampleBitmap, l, t, r, b, paint);
					break;
			}
		}
		else if(plainOverlay instanceof NinePatchDrawable)
		{
			NinePatchDrawable nd = (NinePatchDrawable) plainOverlay;
			nd.setBounds(l, t, r, b);
			nd.draw(canvas);
		}
	}

	// 文档id形如"类型+分隔符+相对路径"的存储uri
	public static boolean isStorageDocument(Uri uri)
	{
		return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
	}

	/**
	 * A bitmap that fits is drawn at natural size and centered; a larger one is scaled down
	 * uniformly to fit and centered. It is never scaled up.
	 */
	public static void drawBitmapFitCenter(Canvas canvas, Bitmap bitmap, int l, int t, int r, int b, Paint paint)
	{
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int width = r - l;
		int height = b - t;
		canvas.save();
		if(bitmapWidth <= width && bitmapHeight <= height)
		{
			canvas.translate((l + (width - bitmapWidth) / 2), (t + (height - bitmapHeight) / 2));
		}
		else
		{
			// Cross-multiplying compares aspect ratios without division: a relatively wider target
			// lets height limit the scale. Example: target 200x100 and bitmap 400x400 give 80000 >
			// 40000, scale 0.25, drawn 100x100 at (l+50, t).
			if(width * bitmapHeight > height * bitmapWidth)
			{
				float scale = (float) height / (float) bitmapHeight;
				canvas.translate((l + (width - (int) (scale * bitmapWidth)) / 2), (t + (height - (int) (scale * bitmapHeight)) / 2));
				canvas.scale(scale, scale);
			}
			else
			{
				float scale = (float) width / (float) bitmapWidth;
				canvas.translate((l + (width - (int) (scale * bitmapWidth)) / 2), (t + (height - (int) (scale * bitmapHeight)) / 2));
				canvas.scale(scale, scale);
			}
		}
		// Drawing at 0,0 relies on the translate and scale above, and restore undoes them for the
		// caller.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
	}

	/**
	 * The base is drawn at its intrinsic size into a new ARGB_8888 bitmap, then the badge is drawn
	 * at its own intrinsic size near the top-right corner without scaling. Both drawables need
	 * positive intrinsic sizes, because createBitmap rejects zero or negative dimensions.
	 */
	public static Drawable overlayBadgeDrawable(Context context, Drawable base, Drawable badge)
	{
		int baseHeight = base.getIntrinsicHeight();
		int baseWidth = base.getIntrinsicWidth();
		Bitmap bitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		int badgeHeight = badge.getIntrinsicHeight();
		int badgeWidth = badge.getIntrinsicWidth();
		base.setBounds(0, 0, baseWidth, baseHeight);
		base.draw(canvas);
		// 角标画在右上角，距上边和右边各留5dp
		canvas.save();
		// Example: base 100 px wide, badge 30 px wide, and 5dp rounding to 10 px put the badge's
		// left edge at 60 and its top at 10.
		canvas.translate(baseWidth - badgeWidth - DisplayHelper.dpToPxRound(5.0f), DisplayHelper.dpToPxRound(5.0f));
		badge.setBounds(0, 0, badgeWidth, badgeHeight);
		badge.draw(canvas);
		canvas.restore();

		BitmapDrawable result = new BitmapDrawable(bitmap);
		// The target density makes the returned drawable report its size for the screen density
		// instead of the default.
		result.setTargetDensity(context.getResources().getDisplayMetrics());
		return result;
	}

	/**
	 * The centered source region with the target's aspect is chosen, scaled to fill a width x
	 * height output, and masked to a rounded rectangle.
	 */
	public static Bitmap centerCropRounded(Bitmap src, float radiusInPx, int width, int height)
	{
		if(src == null) return src;
		int bitmapWidth = src.getWidth();
		int bitmapHeight = src.getHeight();

		Rect tempSrcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
		if(bitmapWidth != width || bitmapHeight != height)
		{
			// The scale is the height ratio, raised to the width ratio if that would leave the
			// width short, so the image covers the target. Example: 400x200 into 100x100 gives
			// scale 0.5, xMargin (400-200)/2 = 100 and yMargin 0, so the source rect is
			// (100,0,300,200).
			float scale = (float) height / (float) bitmapHeight;
			if(bitmapWidth * scale < width) scale = (float) width / (float) bitmapWidth;
			if(bitmapWidth * scale - width > 0 || bitmapHeight * scale - height > 0)
			{
				int xMargin = (bitmapWidth - width / scale > 0) ? (int) (bitmapWidth - width / scale) / 2 : 0;
				int yMargin = (bitmapHeight - height / scale > 0) ? (int) (bitmapHeight - height / scale) / 2 : 0;
				tempSrcRect.set(xMargin, yMargin, bitmapWidth - xMargin, bitmapHeight - yMargin);
			}
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect tempDstRect = new Rect(0, 0, output.getWidth(), output.getHeight());
		final RectF rectF = new RectF(tempDstRect);

		paint.setAntiAlias(true);
		// Mask: clear to transparent, paint an opaque rounded rect, then SRC_IN keeps source
		// pixels only where the rect was painted, so the corners stay transparent. Only the
		// paint's alpha matters.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, radiusInPx, radiusInPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The cropped source rect is stretched over the whole output.
		canvas.drawBitmap(src, tempSrcRect, tempDstRect, paint);
		return output;
	}

	/**
	 * Unlike fit-center, this scale covers the target, up or down, and clipRect cuts off whatever
	 * overflows.
	 */
	public static void drawBitmapCropCenter(Canvas canvas, Bitmap bitmap, int l, int t, int r, int b, Paint paint)
	{
		if(bitmap == null) return;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int width = r - l;
		int height = b - t;
		canvas.save();
		canvas.clipRect(l, t, r, b);
		// Inverse of fit-center's test: a relatively taller target makes height set the scale, so
		// the width overflows. Example: target 100x200 and bitmap 100x100 give scale 2, drawn
		// 200x200 at (l-50, t), with the middle 100 columns visible.
		if(width * bitmapHeight < height * bitmapWidth)
		{
			float scale = (float) height / (float) bitmapHeight;
			canvas.translate((l + (width - (int) (scale * bitmapWidth)) / 2), (t + (height - (int) (scale * bitmapHeight)) / 2));
			canvas.scale(scale, scale);
		}
		else
		{
			float scale = (float) width / (float) bitmapWidth;
			canvas.translate((l + (width - (int) (scale * bitmapWidth)) / 2), (t + (height - (int) (scale * bitmapHeight)) / 2));
			canvas.scale(scale, scale);
		}
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
	}

	/**
	 * The input itself is returned when the size already matches; otherwise a new bitmap is made.
	 * Example: 400x200 to 100x100 gives scale 0.5, a 200x100 scaled copy, x = 50, y = 0, then a
	 * 100x100 crop.
	 */
	public static Bitmap centerCropBitmap(Bitmap bitmap, int width, int height)
	{
		if(bitmap == null) return bitmap;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		if(bitmapWidth == width && bitmapHeight == height) return bitmap;
		Matrix matrix = new Matrix();
		float scale = (float) height / (float) bitmapHeight;
		if(bitmapWidth * scale < width) scale = (float) width / (float) bitmapWidth;
		matrix.postScale(scale, scale);
		if(bitmapWidth * scale - width > 0 || bitmapHeight * scale - height > 0)
		{
			Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
			int x = (bitmapWidth * scale - width > 0) ? (int) (bitmapWidth * scale - width) / 2 : 0;
			int y = (bitmapHeight * scale - height > 0) ? (int) (bitmapHeight * scale - height) / 2 : 0;
			return Bitmap.createBitmap(tempBitmap, x, y, width, height);
		}
		// Reached when the scaled size equals the target in both dimensions, e.g. 200x200 to
		// 100x100.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
	}

	/**
	 * Same rounded-rect and SRC_IN mask as centerCropRounded, at the bitmap's own size with no
	 * scaling.
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, float radiusInPx)
	{
		if(bitmap == null) return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, radiusInPx, radiusInPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Two passes: the first decodes only the bounds, the second decodes pixels at a power-of-two
	 * sample size.
	 */
	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight)
	{
		try
		{
			File file = new File(pathName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(file)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			// Calculate inSampleSize
			int inSampleSize = 1;

			// Doubles only while the halved result still meets both requested sizes, so the
			// decoded image is never smaller than requested. Example: 4000x3000 for 500x500 goes
			// 1, 2, 4 and stops because 3000/4/2 = 375 < 500; the decode is about 1000x750.
			while(((options.outWidth / inSampleSize) / 2 >= reqWidth) && ((options.outHeight / inSampleSize) / 2 >= reqHeight))
			{
				inSampleSize *= 2;
			}
			// Decode bitmap with inSampleSize set
			options = new BitmapFactory.Options();
			// The fresh Options leave inJustDecodeBounds false, so this pass returns pixels.
			options.inSampleSize = inSampleSize;

			try (FileInputStream in = new FileInputStream(file)) {
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				return bitmap;
			}

		} catch(IOException e)
		{
			e.printStackTrace();
			// Any IOException, such as a missing file, gives null.
			return null;
		}
	}

	/**
	 * 查询uri对应的第一条记录，返回其中一列的字符串值，无记录时返回null
	 */
	public static String getColumnValue(Context context, Uri uri, String selection, String[] selectionArgs)
	{
		Cursor cursor = null;
		StringDecoder.decode(new byte[]{}, new byte[]{});
		String[] projection = {};
		try
		{
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if(cursor != null && cursor.moveToFirst())
			{
				// getColumnIndexOrThrow throws IllegalArgumentException when the column is not in
				// the cursor.
				int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{}));
				return cursor.getString(column_index);
			}
		} finally
		{
			// The finally block closes the cursor on both return paths and when an exception is
			// thrown.
			if(cursor != null)
				cursor.close();
		}
		return null;
	}

	// 该来源的uri以最后一段路径作为文件路径
	public static boolean isLastSegmentPathUri(Uri uri)
	{
		return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
	}

	/**
	 * Like overlayBadgeDrawable, but the badge sits at the top-left origin with no offset.
	 */
	public static Drawable combineDrawables(Context context, Drawable base, Drawable badge)
	{
		int baseHeight = base.getIntrinsicHeight();
		int baseWidth = base.getIntrinsicWidth();
		Bitmap bitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		int badgeHeight = badge.getIntrinsicHeight();
		int badgeWidth = badge.getIntrinsicWidth();
		base.setBounds(0, 0, baseWidth, baseHeight);
		base.draw(canvas);
		badge.setBounds(0, 0, badgeWidth, badgeHeight);
		badge.draw(canvas);

		BitmapDrawable result = new BitmapDrawable(bitmap);
		result.setTargetDensity(context.getResources().getDisplayMetrics());
		return result;
	}

	/**
	 * Tiles with a repeating shader only when the bitmap fits in both directions; otherwise the
	 * bitmap is stretched to the rectangle.
	 */
	public static void drawBitmapTiled(Canvas canvas, Bitmap bitmap, int l, int t, int r, int b, Paint paint)
	{
		final int width = bitmap.getWidth();
		final int right = r - l;

		if(width > right)
		{
			// 太宽时改为拉伸绘制
			drawBitmapStretched(canvas, bitmap, l, t, r, b, paint);
			return;
		}

		final int height = bitmap.getHeight();
		final int bottom = b - t;
		if(height > bottom)
		{
			// 太高时改为拉伸绘制
			drawBitmapStretched(canvas, bitmap, l, t, r, b, paint);
			return;
		}
		else
		{
			Rect rect = new Rect(0, 0, right, bottom);
			// Shader tiles are anchored at the canvas origin, so translating to (l, t) lines up
			// the first tile with the rectangle's corner.
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			Shader old = paint.getShader();
			paint.setShader(shader);
			canvas.save();
			canvas.translate(l, t);
			canvas.drawRect(rect, paint);
			// The caller owns the paint, so its previous shader is put back.
			paint.setShader(old);
			canvas.restore();
		}
	}

	/**
	 * preScale runs before the translate, mapping bitmap coordinates into the rectangle. The 1.01
	 * factor makes the image 1% larger, e.g. a 100 px wide target and a 50 px bitmap give scaleX
	 * 2.02.
	 */
	public static void setScaleAndTranslate(Matrix matrix, int bitmapWidth, int bitmapHeight, int l, int t, int r, int b)
	{
		matrix.setTranslate(l, t);
		float scaleX = (float) ((r - l) * 1.01 / bitmapWidth);
		float scaleY = (float) ((b - t) * 1.01 / bitmapHeight);
		matrix.preScale(scaleX, scaleY);
	}

	/**
	 * 读取一个图片相对方向。通过图片的EXIF值，判断其经过旋转变换的角度。
	 *
	 * @param filepath
	 *            图片文件的绝对路径
	 * @return 返回的是正角度
	 */
	public static int readExifRotation(String filepath)
	{
		// Stays 0 for normal, flipped or transposed orientations and when reading fails.
		int result = 0;
		try
		{
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(StringDecoder.decode(new byte[]{}, new byte[]{}), ExifInterface
					.ORIENTATION_NORMAL);
			switch(orientation)
			{
				case ExifInterface.ORIENTATION_ROTATE_90 :
					result = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180 :
					result = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270 :
					result = 270;
					break;
			}
		} catch(IOException e)
		{
			e.printStackTrace();
		}
		Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
		return result;
	}

	/**
	 * The x and y scales are independent, so the aspect ratio is not kept; 50x50 into 200x100
	 * gives scaleX 4 and scaleY 2.
	 */
	public static void drawBitmapStretched(Canvas canvas, Bitmap bitmap, int l, int t, int r, int b, Paint paint)
	{
		final float scaleX = (float) (r - l) / (float) bitmap.getWidth();
		final float scaleY = (float) (b - t) / (float) bitmap.getHeight();
		canvas.save();
		canvas.translate(l, t);
		canvas.scale(scaleX, scaleY);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
	}

	/**
	 * The EXIF rotation is read first, and the decode uses the requested size unrotated. Any
	 * exception from the three steps gives null.
	 */
	public static Bitmap loadRotatedBitmap(String fullPath, int width, int height)
	{
		try
		{
			int rotation = readExifRotation(fullPath);
			Bitmap bm = decodeSampledBitmap(fullPath, width, height);
			if(rotation == 0) return bm;
			return rotateBitmap(rotation, bm);
		} catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
