package com.calverex.smart.multimedia.qrcode.api

/**
 * The codes a scan decodes: QR (and other matrix) codes, bar codes, both, or the scanner's default.
 */
enum class ScanType {
    Default,
    QRCode,
    BarCode,
    All,
}
