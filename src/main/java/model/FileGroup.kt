package model

class FileGroup(val id: Int, val name: String, val description: String, val picturePath: String, val files: List<PackFile>)

/**
 * One downloadable file of a group: name is what the files dialog shows, fileName what the
 * download saves under.
 */
class PackFile(val name: String, val url: String, val fileName: String)
