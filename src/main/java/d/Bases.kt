package d

open class j_2

open class c_2
