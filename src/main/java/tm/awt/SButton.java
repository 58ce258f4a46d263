package tm.awt;

import java.awt.Dimension;

/** A `LabelButton' with a fixed preferred and minimum height of 14 pixels. */
class SButton extends LabelButton {
	private static final String CL = "SButton";

	public SButton(String text) {
		super(text);
	};
        /**
         * A width of 0 leaves the width to the layout manager.
         */
        public Dimension preferredSize() {return new Dimension(0,14);}
        public Dimension minimumSize()   {return new Dimension(0,14);}
}
