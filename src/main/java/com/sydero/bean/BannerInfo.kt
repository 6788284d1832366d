package com.sydero.bean

import java.io.Serializable

/**
 * banner
 */
data class BannerInfo(val thumb: String,
                      val title: String,
                      val url: String,
                      val urlid: Long) : Serializable
