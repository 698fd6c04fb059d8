// Stand-in for the QR code generator library of androidmads, which no registry here serves: only
// the members that the app calls.
package androidmads.library.qrgenearator;

public class QRGContents {

    public static class Type {
        /** The data is encoded as plain text. */
        public static final String TEXT = "TEXT_TYPE";
    }
}
