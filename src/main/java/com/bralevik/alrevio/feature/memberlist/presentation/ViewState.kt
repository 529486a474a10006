/*
 * The three states the member list screen can render: loading, a member list, or a failure with
 * its cause.
 */
package com.bralevik.alrevio.feature.memberlist.presentation

import com.alrevio.lib.domain.model.AuthorityMember

sealed class ViewState {
    object Loading : ViewState()
    data class Content(val authorityMembers: List<AuthorityMember>) : ViewState()
    data class Error(val cause: Throwable) : ViewState()
}
