/*
 * Updates the user's address and stores the resulting profile locally. updateAddress first
 * resolves the full address components from the place id when a non-blank one is given.
 * saveAddress then either sends the address to the server and takes the profile it returns, or
 * merges the address into the stored details. saveProfile writes the result locally.
 */
package com.bralevik.alrevio.di.profile.providers

import com.alrevio.lib.domain.model.AddressDetails
import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.AddressRepository
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import app.data.mapper.AddressMapper

class UpdateUserAddressUseCase(private val accountRepository: UserAccountRepository,
                               private val userRepository: UserPreferences,
                               private val addressAutoCompleteRepository: AddressRepository) {

  fun updateAddress(addressDetails: AddressDetails): Completable {
    val addressPlaceId = addressDetails.addressPlaceId
    // Resolve the full address from the place id when one is given
    val single = if (addressPlaceId != null && !addressPlaceId.isBlank()) {
      // The mapper builds the details from the looked-up components. A null or blank place id
      // skips the lookup and uses the given details unchanged.
      addressAutoCompleteRepository.searchAddressComponents(addressPlaceId).map { locationDetailList ->
        AddressMapper.mapAddress(addressDetails, locationDetailList)
      }
    } else Single.just(addressDetails)
    return single.flatMap { saveAddress(it) }
        .flatMapCompletable { saveProfile(it) }
  }

  private fun saveAddress(addressDetails: AddressDetails): SingleSource<UserDetails> {
    // Only the server path sends the place id. The local merge copies just the six address fields.
    return if (userRepository.hasRefreshToken()) {
      accountRepository.updateAddress(addressDetails.address, addressDetails.suburb, addressDetails.state,
          addressDetails.postcode, addressDetails.country, addressDetails.lga, addressDetails.addressPlaceId)
          .map { extractProfile(it) }
    } else userRepository.observeUserDetails().map { mergeAddress(addressDetails, it) }
  }

  private fun extractProfile(account: UserAccount): UserDetails {
    return account.userProfile
  }

  /**
   * Null fields become empty strings, so a null suburb, for example, clears the stored suburb
   * rather than keeping it.
   */
  private fun mergeAddress(addressDetails: AddressDetails,
                           localUserDetails: UserDetails): UserDetails =
      localUserDetails.copy(address = addressDetails.address ?: "",
          suburb = addressDetails.suburb ?: "",
          state = addressDetails.state ?: "",
          postcode = addressDetails.postcode ?: "",
          country = addressDetails.country ?: "",
          lga = addressDetails.lga ?: "")

  private fun saveProfile(userDetails: UserDetails): Completable {
    return userRepository.updateUserDetails(userDetails)
  }
}
