package util.sequence

open class SequenceUtils : d.c_2() {
    companion object {

        @JvmStatic
        fun <T>asSequence(iterator: Iterator<T>) = Sequence { iterator }.constrainOnce()
    }
}
