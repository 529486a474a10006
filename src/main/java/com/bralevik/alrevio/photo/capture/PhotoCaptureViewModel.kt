/*
 * Holds the photo list for the capture screens. addPhoto scales a new image through
 * ScaledImageSaver and, only when that returns a path, stores it via the subclass and republishes.
 * Each change posts a ViewState with the holder's supported photos and the image limit to
 * photosState; postValue allows calls from any thread.
 */
package com.bralevik.alrevio.photo.capture

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevik.alrevio.image.process.PhotoWriter
import com.bralevik.alrevio.image.process.ScaledImageSaver
import com.alrevio.lib.domain.model.PhotosHolder
import java.io.File

abstract class PhotoCaptureViewModel(
	private val processPhoto: ScaledImageSaver,
	private val compressPhotoUseCase: PhotoWriter
) : ViewModel() {

	val photosState = MutableLiveData<ViewState>()

	fun addPhoto(path: String) {
		val file = File(path)
		val processedPath = processPhoto.saveScaledImage(file)
		if (processedPath != null) {
			savePhoto(processedPath)
			publishState()
		}
	}

	fun removePhoto(photoToDelete: String) {
		deletePhoto(photoToDelete)
		publishState()
	}

	fun publishState() {
		val localState = photosHolder
		ViewState(
			photos = localState.getSupportedPhotos().toList(),
			maxNumberOfImages = localState.maxNumberOfImages
		).let {
			photosState.postValue(it)
		}
	}

	protected abstract fun savePhoto(photoPath: String)
	protected abstract fun deletePhoto(photoPath: String)

	protected abstract val photosHolder: PhotosHolder

	abstract val filePrefix: String

	data class ViewState(val photos: List<String>, val maxNumberOfImages: Int)

	open fun compressPhoto(path: String) {
		val file: File = File(path)
		/**
		 * Quality 1f passes the full-quality setting to PhotoWriter for the cropped file.
		 */
		compressPhotoUseCase.saveScaledPhoto(file = file, imageQuality = 1f)
	}
}
