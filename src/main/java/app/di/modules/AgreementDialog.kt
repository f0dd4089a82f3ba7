/*
 * Declares Koin definitions for the feedback and update view models and their singleton
 * dependencies, then bundles both modules into one list.
 */
package app.di.modules

import app.feedback.FeedbackRepository
import app.feedback.UpdateRepository
import app.feedback.api.FeedbackRepository as DataSource
import com.app.feedback.FeedbackViewModel
import com.app.feedback.UpdateViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule = module {

    // Each get() is resolved by type from loaded modules, so singleModule must be loaded too.
    viewModel { FeedbackViewModel(get()) }

    viewModel { UpdateViewModel(get()) }

}

val singleModule = module {

    // The alias separates this API class from the app.feedback FeedbackRepository defined below.
    single { DataSource() }

    single { FeedbackRepository(get()) }

    single { UpdateRepository(get()) }

}

val feedbackModules: List<Module> = listOf(viewModelModule, singleModule)
