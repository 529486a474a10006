/*
 * Base fragment that lets a user add a photo from the camera or the gallery after checking the
 * needed runtime permission, then passes the result to a PhotoCaptureViewModel. Both paths end in
 * onActivityResult, which calls processImage to copy the source into a temp JPEG off the main
 * thread. On success, onImageProcessed adds that file to the view model unless a required location
 * is missing. The pending temp file and the EXIF tags kept before cropping live in instanceState,
 * which is written to the saved-state Bundle and read back in onViewCreated. The four lateinit
 * collaborators must be set before any capture or crop starts.
 */
package com.bralevik.alrevio.photo.capture

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.image.process.GpsExifWriter
import com.bralevik.alrevio.image.process.PhotoImporter
import com.bralevik.alrevio.image.process.PhotoImporter.CopyAndExtractLocationResult
import com.bralevik.alrevio.feature.report.map.presentation.PermissionRationaleSheet
import com.bralevik.alrevio.ui.widget.OptionsBottomSheet
import com.bralevik.alrevio.util.showDialogOnce
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.repository.LocationRepository
import com.alrevio.lib.domain.repository.UserPreferences
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import app.data.db.PhotoFileManager
import java.io.File
import java.io.IOException

abstract class BasePhotoFragment : Fragment() {

	lateinit var photoManager: PhotoFileManager

	lateinit var locationRepository: LocationRepository

	lateinit var userRepository: UserPreferences

	lateinit var saveLocationExifUseCase: GpsExifWriter

	/**
	 * Carries the temp photo file and the pre-crop EXIF tags across the camera, gallery and crop
	 * round trips; photoFile is cleared on a cancel or after a successful import, and exifData
	 * after a crop result or a successful import.
	 */
	private val instanceState: InstanceState = InstanceState()
	/**
	 * Subscription of the latest import; each processImage call replaces it, and onDestroyView
	 * disposes it.
	 */
	private var disposable: Disposable? = null
	private var dialog: AlertDialog? = null
	protected abstract val photoViewModel: PhotoCaptureViewModel

	/**
	 * Each option runs the subclass hook first, then starts its flow, and each flow checks its
	 * permission again before launching.
	 */
	private val photoOptionsSheet = OptionsBottomSheet().apply {
		addOption(icon = R.drawable.ic_camera, title = R.string.option_take_picture, color = R.color.option_default) {
			onBeforeCamera()
			openCamera()
		}
		addOption(icon = R.drawable.ic_image_gallery, title = R.string.option_choose_existing, color = R.color.option_default) {
			onBeforeGallery()
			openGallery()
		}
	}

	sealed class CaptureMode {
		object CameraMode : CaptureMode()
		object GalleryMode : CaptureMode()
	}

	/** Called when a photo could not be obtained in the given mode. The default implementation only tracks an analytics event. */
	protected open fun showModeMessage(mode: CaptureMode) {
		when (mode) {
			is CaptureMode.CameraMode -> {
				CompositeAnalyticsTracker.apply {
					trackEventById(R.string.analytics_event_photo_capture_mode_camera_failure)
				}
			}
			is CaptureMode.GalleryMode -> {
				CompositeAnalyticsTracker.apply {
					trackEventById(R.string.analytics_event_photo_capture_mode_gallery_failure)
				}
			}
		}
	}

	protected abstract val shouldSaveLocation: Boolean

	protected open fun onBeforeCamera() {
	}

	protected open fun onBeforeGallery() {
	}

	/**
	 * Returns true if camera permission is granted, otherwise requests it or shows the rationale and returns false
	 */
	protected fun ensureCameraPermission(): Boolean {
		if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			return true
		}

		val userRepository: UserPreferences = userRepository

		// The system dialog is requested only until a denial has been stored by
		// cameraPermissionLauncher; after that, the rationale sheet is shown instead, and in both
		// cases this call returns false so the caller stops.
		if (!userRepository.hasDeniedCameraPermission()) {
			CompositeAnalyticsTracker.apply {
				trackEventById(R.string.analytics_event_permissions_camera_requested)
			}

			// The answer arrives later in cameraPermissionLauncher, which opens the camera itself
			// if permission is granted.
			cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
		} else {
			// show rationale
			PermissionRationaleSheet(Manifest.permission.CAMERA).also {
				it.successSubject.subscribe { _ ->
					onCameraRationaleConfirmed()
				}
			}.let {
				it.showDialogOnce(childFragmentManager)
			}
		}

		return false
	}

	/**
	 * Registered in a property initializer so registration happens before the fragment is created,
	 * as the Activity Result API requires.
	 */
	private val cameraPermissionLauncher = registerForActivityResult(RequestPermission()) { isGranted: Boolean ->
		if (isGranted) {
			CompositeAnalyticsTracker.apply {
				trackEventById(R.string.analytics_event_permissions_camera_granted)
			}
			openCamera()

		} else {
			CompositeAnalyticsTracker.apply {
				trackEventById(R.string.analytics_event_permissions_camera_denied)
			}
			// The stored denial sends the next ensureCameraPermission call to the rationale
			// branch.
			userRepository.setCameraPermissionDenied(true)
			showModeMessage(CaptureMode.CameraMode)
		}
	}

	private fun onCameraRationaleConfirmed() {
		// Confirming the rationale does not request the permission again; it only reports the
		// camera mode as failed.
		showModeMessage(CaptureMode.CameraMode)
	}

	private val storagePermissionLauncher = registerForActivityResult(RequestPermission()) { isGranted: Boolean ->
		if (isGranted) {
			CompositeAnalyticsTracker.apply {
				trackEventById(R.string.analytics_event_permissions_storage_granted)
			}
			openGallery()
		} else {
			CompositeAnalyticsTracker.apply {
				trackEventById(R.string.analytics_event_permissions_storage_denied)
			}
			userRepository.setPhotoPermissionDenied(true)
			showModeMessage(CaptureMode.GalleryMode)
		}
	}

	private fun ensureStoragePermission(): Boolean {
		// On API 33 and above, images are read with READ_MEDIA_IMAGES; older versions ask for
		// WRITE_EXTERNAL_STORAGE.
		val readImagesPermission: String = if (Build.VERSION.SDK_INT >= 33) {
			Manifest.permission.READ_MEDIA_IMAGES
		} else {
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		}

		val hasPermission = ContextCompat.checkSelfPermission(requireContext(), readImagesPermission) == PackageManager.PERMISSION_GRANTED

		if (!hasPermission) {

			if (!userRepository.hasDeniedPhotoPermission()) {
				CompositeAnalyticsTracker.apply {
					trackEventById(R.string.analytics_event_permissions_storage_requested)
				}

				storagePermissionLauncher.launch(readImagesPermission)
			} else {
				// show rationale
				PermissionRationaleSheet(readImagesPermission).also {
					it.successSubject.subscribe { _ ->
						onStorageRationaleConfirmed()
					}
				}.let {
					it.showDialogOnce(childFragmentManager)
				}
			}
		}

		// Returns the state from before any request; a later grant reopens the gallery from
		// storagePermissionLauncher.
		return hasPermission
	}

	private fun onStorageRationaleConfirmed() {
		showModeMessage(CaptureMode.GalleryMode)
	}

	/**
	 * Crops the image in place, because the output URI is the source file, saving it as JPEG at
	 * quality 100; nothing happens if the file is missing or the fragment is detached.
	 */
	fun cropPhoto(imageUrl: String) {
		val image = File(imageUrl)
		if (!image.exists()) return
		val ctx: Context = context ?: return
		CropImage.activity(Uri.fromFile(image))
				.setGuidelines(CropImageView.Guidelines.ON)
				.setFixAspectRatio(false)
				.setOutputCompressQuality(100)
				.setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
				.setOutputUri(Uri.fromFile(image))
				.setActivityTitle(getString(R.string.crop_photo))
				.start(ctx, this)

		// Every EXIF tag except orientation is kept in instanceState so it can be written back
		// onto the cropped file in onActivityResult.
		instanceState.exifData = photoManager.readExifTags(image)
				.filterKeys { it != ExifInterface.TAG_ORIENTATION }
	}

	protected open fun showPhotoOptions() {
		if (activity == null) return
		photoOptionsSheet.also {
			it.showDialogOnce(childFragmentManager)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// For any non-OK result, camera and gallery request codes are reported as failures; only
		// RESULT_CANCELED also deletes the pending temp file, and a failed crop just returns.
		if (resultCode != Activity.RESULT_OK) {
			val captureMode = when (requestCode) {
				REQUEST_GALLERY -> CaptureMode.GalleryMode
				REQUEST_CAMERA -> CaptureMode.CameraMode
				else -> null
			}

			if (captureMode != null) {
				showModeMessage(captureMode)
			}

			if (resultCode == Activity.RESULT_CANCELED) {
				instanceState.photoFile?.delete()
				instanceState.photoFile = null
			}
			return
		}

		when (requestCode) {
			REQUEST_GALLERY -> {
				val uri = data?.data ?: null
				handleGalleryResult(uri)
			}
			REQUEST_CAMERA -> {
				handleCameraResult(instanceState.photoFile)
			}
			CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
				// Publishes the current list first, then restores the saved EXIF tags onto the
				// cropped file and compresses it; if the result has no path, it returns after
				// publishing.
				photoViewModel.publishState()
				val result = CropImage.getActivityResult(data)
				val croppedFilePath = result.uri.path ?: return
				photoManager.writeExifTags(File(croppedFilePath), instanceState.exifData)
				photoViewModel.compressPhoto(croppedFilePath)
				instanceState.exifData = null
			}
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	/**
	 * The temp JPEG is created before launching so the camera app writes into it through a
	 * FileProvider content URI, and handleCameraResult later takes the file from instanceState
	 * rather than from the result intent.
	 */
	protected open fun openCamera() {
		if (!ensureCameraPermission()) return
		try {
			val fileUri = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
				val context = requireContext()
				val fileName = photoViewModel.filePrefix
				val image = photoManager.createTempJpeg(fileName)
				instanceState.photoFile = image
				val uri: Uri = FileProvider.getUriForFile(context, "com.bralevik.alrevio.fileprovider", image)
				putExtra(MediaStore.EXTRA_OUTPUT, uri)
			}
			startActivityForResult(fileUri, REQUEST_CAMERA)
		} catch (e: IOException) {
			Timber.e(e, "Error creating file to store photo for camera")
		}
	}

	protected open fun openGallery() {
		if (!ensureStoragePermission()) return
		val intent = Intent(Intent.ACTION_PICK).apply {
			type = "image/*"
			action = Intent.ACTION_GET_CONTENT
		}
		startActivityForResult(intent, REQUEST_GALLERY)
	}

	/**
	 * The picked content URI is streamed into a new temp JPEG by processImage; a null URI throws
	 * before any file is created.
	 */
	private fun handleGalleryResult(uri: Uri?) {
		try {
			val uriNotNull: Uri = uri ?: throw NullPointerException()
			var prefix = photoViewModel.filePrefix

			val image: File = photoManager.createTempJpeg(prefix)
			instanceState.photoFile = image
			processImage(uriNotNull, image, CaptureMode.GalleryMode)
		} catch (e: IOException) {
			Timber.e(e, "Error creating file to stream image from gallery to")
		}
	}

	/**
	 * When the device's current location is known, it is written into the camera file before
	 * import; here the source URI and the target are the same file.
	 */
	private fun handleCameraResult(file: File?) {
		try {
			val image = file ?: throw NullPointerException()
			val location: Location? = locationRepository.getCurrentLocation()
			location?.let { saveLocationExifUseCase.writeLocation(image, it) }
			processImage(Uri.fromFile(file), file, CaptureMode.CameraMode)
		} catch (e: IOException) {
			Timber.e("Do not have path to photo taken with camera")
		}
	}

	/** Process the saved image with metadata */
	private fun processImage(uri: Uri, file: File, mode: CaptureMode) {
		// Disposing the previous import first means only the latest result reaches
		// onImageProcessed or showModeMessage; callbacks run on the main thread.
		disposable?.dispose()
		val contentResolver = requireActivity().contentResolver

		disposable = PhotoImporter.copyAndExtractLocationAsync(contentResolver, uri, file)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ result -> onImageProcessed(file, mode, result) }, { e ->
					Timber.e(e, "Error importing photo")
					showModeMessage(mode)
				})
	}

	/** Add photo to photoViewModel and show image saved message */
	private fun onImageProcessed(file: File, mode: CaptureMode, result: CopyAndExtractLocationResult) {
		if (result.copiedSuccessfully) {
			if (!shouldSaveLocation || result.photoLocation != null) {
				photoViewModel.addPhoto(file.path)
			}
			showImageSavedMessage(result.photoLocation, mode)
			instanceState.photoFile = null
			instanceState.exifData = null
		}
	}

	protected open fun showImageSavedMessage(location: Location?, mode: CaptureMode) {
		when (mode) {
			is CaptureMode.CameraMode -> {
				CompositeAnalyticsTracker.apply {
					trackEventById(R.string.analytics_event_photo_capture_mode_camera_success)
				}
			}
			is CaptureMode.GalleryMode -> {
				CompositeAnalyticsTracker.apply {
					trackEventById(R.string.analytics_event_photo_capture_mode_gallery_success)
				}
			}
		}
	}

	override fun onDestroyView() {
		// Stops a pending import from calling back after the view is gone.
		disposable?.dispose()
		dialog?.dismiss()
		dialog = null
		super.onDestroyView()
	}

	private data class InstanceState(var photoFile: File? = null, var exifData: Map<String, String>? = null)

	override fun onSaveInstanceState(outState: Bundle) {
		/**
		 * Only the file path and a JSON copy of the EXIF map are saved; restoreInstanceState
		 * reverses both.
		 */
		super.onSaveInstanceState(outState)
		instanceState.photoFile?.also {
			outState.putString(KEY_TEMP_PHOTO_PATH, it.absolutePath)
		}
		instanceState.exifData?.also {
			outState.putString(KEY_EXIF_DATA, Gson().toJson(it))
		}
	}

	/**
	 * A subclass captures the generic Map<String, String> type so Gson can rebuild the map.
	 */
	private class ExifMapTypeToken : TypeToken<Map<String, String>>()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		restoreInstanceState(savedInstanceState)
	}

	/**
	 * Leaves instanceState unchanged when the Bundle is null or a key is absent.
	 */
	private fun restoreInstanceState(savedInstanceState: Bundle?) {
		savedInstanceState?.getString(KEY_TEMP_PHOTO_PATH)?.also {
			instanceState.photoFile = File(it)
		}
		savedInstanceState?.getString(KEY_EXIF_DATA)?.also {
			instanceState.exifData = Gson().fromJson(it, ExifMapTypeToken().type)
		}
	}

	/**
	 * These codes tell camera and gallery results apart in onActivityResult; the cropper uses its
	 * own request code.
	 */
	companion object {
		private const val REQUEST_CAMERA = 2
		private const val REQUEST_GALLERY = 1
		private const val KEY_TEMP_PHOTO_PATH = "key_temp_photo_path"
		private const val KEY_EXIF_DATA = "key_exif_data"
	}
}
