// Stand-in for kotlinx CallbackFlowBuilder: a cold flow that runs the producer for each collector.
package flows

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/** capacity uses kotlinx Channel constants (-2 = BUFFERED); the producer runs in context. */
class ProducerFlow(
    producer: suspend (ProducerScope<Any?>) -> Unit,
    context: CoroutineContext,
    capacity: Int,
    overflow: BufferOverflow
) : Flow<Any?> {
    private val flow: Flow<Any?> = callbackFlow<Any?> { producer(this) }.buffer(capacity, overflow).flowOn(context)

    override suspend fun collect(collector: FlowCollector<Any?>) = flow.collect(collector)
}
