package com.zendevia.error

import com.zendevia.di.module.DiModule
import com.zendevia.di.module.singleProvide
import com.zendevia.logger.DefaultLogWriter

/** An error the SDK reports to the host app. */
abstract class FwError(val message: String)

/** Reports a feed's or story block's errors: logged, and handed to the listener its view sets. */
class FwErrorReporter : DefaultLogWriter {
    override val tag = "FwErrorReporter"

    var listener: ((FwError) -> Unit)? = null

    fun report(error: FwError) {
        w("$error")
        listener?.invoke(error)
    }
}

val errorReportingServiceScopedModule: DiModule.() -> Unit = {
    singleProvide<FwErrorReporter> { FwErrorReporter() }
}
