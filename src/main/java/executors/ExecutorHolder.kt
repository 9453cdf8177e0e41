package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorHolder {
    val pools = ExecutorPools()

    fun getInstance() = this
}

/**
 * Downloads and cancels run on their own threads; results run on the main thread.
 */
class ExecutorPools {
    val downloadExecutor: ExecutorService = Executors.newCachedThreadPool()
    val cancelExecutor: Executor = Executors.newSingleThreadExecutor()
    val resultExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
