package javay.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet type that ResultScreen casts HeaderMidlet.instance to.
 */
public abstract class MIDhack extends MIDlet {
}
