package tracking

/**
 * Lets a banner's layout listener act once.
 */
class Tracker {
    var done = false
}
