package model3

import model.Ad

/** A parsed VAST document. */
interface VastModel {
    val version: String?
    val errors: List<String>
    val ads: List<Ad>
}
