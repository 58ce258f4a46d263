package tm.awt;

import java.awt.Component;

// helper class pairing a button and a panel:
class But2Pan {
    /**
     * Plain pair holder; fields are public and assigned directly.
     */
    public Component b;
    public Component p;

    public But2Pan(Component b,Component p) {this.b=b; this.p=p;}
}
