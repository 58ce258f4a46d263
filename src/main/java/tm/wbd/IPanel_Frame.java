package tm.wbd;

import tm.awt.ITextTestFrame;

/** Demo frame of IPanel_: the drawing object it passes up is printed. */
class IPanel_Frame extends ITextTestFrame {
    IPanel_Frame() {
	super("IPanel_Frame", new IPanel_("Add", "Replace"));
    }
}
