package app.sequence

import app.generator.SequenceState
import kotlin.random.Random

class GeneratorIterator<T : Any>(val generator: SequenceState<T>) : Iterator<T> {
    var nextValue: Any? = null
    var stage: Int = -2

    fun computeNext() {
        // Seed bound: 2147418111 + 65536 = 2147483647, so the largest seed is exactly
        // Int.MAX_VALUE and never overflows.
        val nextValue: Any?
        if (stage == -2) {
            // The first element is a random seed of at least 65536
            nextValue = Random.nextInt(2147418112) + 65536
        } else {
            @Suppress("UNCHECKED_CAST")
            val step = generator.nextFunction as SequenceStep<Any>
            // Each later element is the step applied to the previous element, which next() leaves
            // in nextValue.
            nextValue = step.invoke(this.nextValue!!)
        }
        this.nextValue = nextValue
        stage = 1
    }

    override fun hasNext(): Boolean {
        if (stage < 0) {
            computeNext()
        }
        return stage == 1
    }

    override fun next(): T {
        if (stage < 0) {
            computeNext()
        }
        if (stage == 0) {
            throw NoSuchElementException()
        }
        @Suppress("UNCHECKED_CAST")
        val next = nextValue as T
        // -1 makes the next hasNext or next call derive a fresh value. -2 means no seed has been
        // drawn yet.
        stage = -1
        return next
    }
}
