/*
 * Builds an AccountDeleteViewModel from the injected DeleteAccountUseCase and the SavedStateHandle
 * given to create, constructing a new instance on every call.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import androidx.lifecycle.SavedStateHandle
import com.bralevik.alrevio.account.usecase.DeleteAccountUseCase
import com.bralevik.alrevio.framework.di.ViewModelCreator

class AccountDeleteViewModelFactory(
    private val accountDeleteUseCase: DeleteAccountUseCase
) : ViewModelCreator<AccountDeleteViewModel> {
    override fun create(handle: SavedStateHandle): AccountDeleteViewModel {
        return AccountDeleteViewModel(
            accountDeleteUseCase,
            handle
        )
    }
}
