/*
 * App-wide location channels. actionSubject emits bare triggers with no replay, while stateSubject
 * replays the latest state, starting at UNKNOWN, to each new subscriber. Both are serialized, so
 * onNext may be called from several threads.
 */
package com.bralevik.alrevio.util

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object LocationStateHolder {

    val actionSubject: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()
    val stateSubject: Subject<LocationState> = BehaviorSubject.createDefault(LocationState.UNKNOWN).toSerialized()

    fun emitAction() {
        actionSubject.onNext(Unit)
    }

    fun updateState(newState: LocationState) {
        stateSubject.onNext(newState)
    }

    enum class LocationState {
        UNKNOWN,
        LOCATION_AVAILABLE,
        LOCATION_SETTINGS_DISABLED,
        PERMISSION_DENIED
    }
}
