/*
 * A sealed set of profile prompts whose only case is Name.
 */
package com.alrevio.lib.domain.model

sealed class ProfilePrompt {
    object Name : ProfilePrompt()
}
