/*
 * Manages JPEG files in the app picture folder, falling back to internal storage when no external
 * folder is available. saveBitmap overwrites a file with a size-capped JPEG and keeps a fixed set
 * of EXIF tags by reading them first and writing them back afterwards.
 */
package app.data.db

import android.content.Context
import android.graphics.Bitmap
import android.media.ExifInterface
import android.os.Environment
import android.text.TextUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PhotoFileManager(context: Context) {
	private val baseDirectory =
		context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir

	/**
	 * Missing folders are created on demand, and a failed mkdirs raises IllegalStateException
	 * rather than IOException. createTempFile adds a unique part after the timestamp prefix, so
	 * two calls in the same second still get distinct names.
	 */
	@Throws(IOException::class)
	fun createTempJpeg(directory: String): File {
		val dir = File(baseDirectory, directory)
		if (!dir.exists() && !dir.mkdirs()) {
			throw IllegalStateException("Failed to create report directory: ${dir.absolutePath}")
		}
		val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
		return File.createTempFile("JPEG_${timeStamp}_", JPEG_EXTENSION, dir)
	}

	fun deleteFile(path: String) {
		if (!TextUtils.isEmpty(path)) {
			File(path).delete()
		}
	}

	fun clearDirectory(directory: String) {
		val dir = File(baseDirectory, directory)
		if (!dir.exists() || !dir.isDirectory) return
		dir.listFiles()?.forEach { file ->
			if (file.path.endsWith(JPEG_EXTENSION)) {
				file.delete()
			}
		}
		// Only .jpg entries are removed first, so this delete succeeds only when nothing else is
		// left in the folder.
		dir.delete()
	}

	fun readExifTags(file: File): Map<String, String> {
		val exif = ExifInterface(file.path)
		// Absent tags come back null, become empty text and are filtered out, so only tags the
		// file really carries are returned.
		return EXIF_TAGS
			.associate { tag -> tag to (exif.getAttribute(tag) ?: "") }
			.filterValues { it.isNotBlank() }
	}

	fun writeExifTags(file: File, tags: Map<String, String?>?) {
		val exif = ExifInterface(file.path)
		tags?.forEach { (exifTag, tagValue) ->
			tagValue?.let { exif.setAttribute(exifTag, tagValue) }
		}
		exif.saveAttributes()
	}

	// Lowers the JPEG quality step by step until the output fits into maxSizeMb megabytes
	private fun compressToStream(
		bitmap: Bitmap,
		maxSizeMb: Float,
		minQuality: Int = 5
	): ByteArrayOutputStream {
		var quality = 100
		var stream = ByteArrayOutputStream()
		while (quality > minQuality) {
			timber.log.Timber.d("Current photo quality $quality")
			stream = ByteArrayOutputStream()
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
			if (stream.size().toFloat() <= maxSizeMb * 1024f * 1024f)
				break
			// Quality runs 100, 83, 69 … 9, 7 and reaching 5 ends the loop, so the quality-7
			// output is returned even if it is still over the limit; for the default 3 MB the
			// limit is 3145728 bytes.
			quality = (quality / 1.2).toInt()
		}
		return stream
	}

	@Throws(IOException::class)
	fun saveBitmap(bitmap: Bitmap, file: File, maxSizeMb: Float = 3f) {
		// Tags must be read before FileOutputStream truncates the file, because the freshly
		// compressed JPEG lacks them until writeExifTags restores them.
		val exif = readExifTags(file)
		FileOutputStream(file).use { fos ->
			val out = compressToStream(bitmap, maxSizeMb)
			out.writeTo(fos)
		}
		writeExifTags(file, exif)
	}

	companion object {
		private const val JPEG_EXTENSION = ".jpg"
		private val EXIF_TAGS = arrayOf(
			"GPSLatitude",
			"GPSLatitudeRef",
			"GPSLongitude",
			"GPSLongitudeRef",
			"Orientation",
			"DateTimeOriginal",
			"GPSImgDirection",
			"GPSImgDirectionRef"
		)
	}
}
