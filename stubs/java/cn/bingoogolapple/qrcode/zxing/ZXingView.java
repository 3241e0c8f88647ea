// Stand-in for ZXingView of BGAQRCode-Android (cn.bingoogolapple.qrcode.zxing), the zxing-based
// scanner view the layout holds; see QRCodeView. Takes no custom attributes.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
