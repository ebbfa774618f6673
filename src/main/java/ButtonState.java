/**
 * Simple class to hold button state. Can copy button state to another instance.
 * Can detect which buttons have been pressed both now and in a previous button
 * state object.
 * 
 */
public class ButtonState {
   /**
    * Each flag is one button; in an object filled by detectPresses, true means that button went
    * from released to pressed between the two states compared.
    */
   public boolean up;
   public boolean down;
   public boolean left;
   public boolean right;
   public boolean fire;
   public boolean jump;
   public boolean pause;
   public boolean start;
   public boolean select;
   public boolean back;
   public boolean menu;
   public boolean ok;
   public boolean cancel;
   public boolean primary;
   public boolean secondary;
   public boolean extra;
   public boolean turbo;
   public boolean special;
   public boolean help;
   public boolean debug;

   /**
    * Copies all twenty flags field by field into dest, which must not be null, so a separate
    * instance can hold a snapshot to be passed as pstate to detectPresses.
    */
   public void copyTo(ButtonState dest) {
        dest.up = this.up;
      dest.down = this.down;
      dest.left = this.left;
      dest.right = this.right;
      dest.turbo = this.turbo;
      dest.special = this.special;
      dest.help = this.help;
      dest.debug = this.debug;
      dest.fire = this.fire;
      dest.jump = this.jump;
      dest.pause = this.pause;
      dest.start = this.start;
      dest.select = this.select;
      dest.back = this.back;
      dest.menu = this.menu;
      dest.ok = this.ok;
      dest.cancel = this.cancel;
      dest.primary = this.primary;
      dest.secondary = this.secondary;
      dest.extra = this.extra;
   }
   /**
    * Sets each flag of this object to true only when it is false in pstate and true in cstate, so
    * a button held in both states reads false and a press is reported once. For example, fire
    * false then true gives fire true, and true in both gives false. Both arguments must be
    * non-null and are only read.
    */
   public void detectPresses(ButtonState cstate, ButtonState pstate) {
        if(pstate.up == false && cstate.up == true) up = true; else up = false;
		if(pstate.down == false && cstate.down == true) down = true; else down = false;
		if(pstate.left == false && cstate.left == true) left = true; else left = false;
		if(pstate.right == false && cstate.right == true) right = true; else right = false;
		if(pstate.turbo == false && cstate.turbo == true) turbo = true; else turbo = false;
		if(pstate.special == false && cstate.special == true) special = true; else special = false;
		if(pstate.help == false && cstate.help == true) help = true; else help = false;
		if(pstate.debug == false && cstate.debug == true) debug = true; else debug = false;
		if(pstate.fire == false && cstate.fire == true) fire = true; else fire = false;
		if(pstate.jump == false && cstate.jump == true) jump = true; else jump = false;
		if(pstate.pause == false && cstate.pause == true) pause = true; else pause = false;
		if(pstate.start == false && cstate.start == true) start = true; else start = false;
		if(pstate.select == false && cstate.select == true) select = true; else select = false;
		if(pstate.back == false && cstate.back == true) back = true; else back = false;
		if(pstate.menu == false && cstate.menu == true) menu = true; else menu = false;
		if(pstate.ok == false && cstate.ok == true) ok = true; else ok = false;
		if(pstate.cancel == false && cstate.cancel == true) cancel = true; else cancel = false;
		if(pstate.primary == false && cstate.primary == true) primary = true; else primary = false;
		if(pstate.secondary == false && cstate.secondary == true) secondary = true; else secondary = false;
		if(pstate.extra == false && cstate.extra == true) extra = true; else extra = false;

	}

}
