/*
 * Dagger singleton component built from NetworkModule whose builder must receive an endpoint
 * config and an application Context before build(). Once built, it hands out the
 * AuthorityRepository and fills the injected members of the application, an incident type adapter,
 * two notification workers and the report submission job.
 */
package com.bralevik.alrevio.framework.component

import android.content.Context
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.feature.report.map.presentation.IncidentTypeAdapter
import com.bralevik.alrevio.framework.di.module.NetworkModule
import com.bralevik.alrevio.service.SubmitReportJob
import com.bralevik.alrevio.service.worker.ReportInactivityNotificationWorker
import com.bralevik.alrevio.service.worker.ReportRatingNotificationWorker
import com.alrevio.lib.domain.repository.AuthorityRepository
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Component(
    modules = [
        NetworkModule::class
    ]
)
@Singleton
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun endpointConfig(endpointModule: NetworkModule.EndpointConfig): Builder

        @BindsInstance
        fun application(context: Context): Builder
        fun build(): AppComponent
    }

    val domainServices: AuthorityRepository

    fun inject(application: AlreVioApplication)
    fun inject(adapter: IncidentTypeAdapter)
    fun inject(worker: ReportInactivityNotificationWorker)
    fun inject(worker: ReportRatingNotificationWorker)
    fun inject(job: SubmitReportJob)
}
