// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.npc.interaction;

import java.util.ArrayList;

public class InteractionSet extends ArrayList<Interaction> {
}
