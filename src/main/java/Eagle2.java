/**
 * Eagle that moves 2 px left per isOffScreen call. Once a point 9 px into it passes the middle of
 * the screen, it drops a 4x4 stone that falls 2 px per call and kills the player on contact. It is
 * removed only when the eagle has left the screen to the left and the stone is below y 160.
 */
public final class Eagle2 extends GameObject{

	public static Sprite eagleSprite,warningSprite;
	
	public boolean waiting = true;
	
	public int diveX,diveY;
	
	public Eagle2() {
		width=eagleSprite.width;
		height=eagleSprite.frameHeight;
		sprite= new Sprite(eagleSprite);
		
		diveX=(Game.screenWidth>>1);
		
	}
	
	public final boolean isOffScreen() {
		
	posX-=2;
	
	if(waiting&&posX+9<Game.cameraX+diveX) {
		
		waiting=false;
		
		diveY=posY+10;
		
		// diveX changes here from a screen offset to a world x, so this block must run only once;
		// clearing waiting ensures that.
		diveX=Game.cameraX+diveX;
		
		Game.playSound(SoundPlayer.SND_STONE);
		
	}
	
	if(!waiting) {
		
		diveY+=2;
		
		Rect off=new Rect(diveX,diveY,diveX+4,diveY+4);
		
		if(Rect.intersects(Player2.getBounds(), off)) {
			
			// Setting diveY to 170 puts the stone past the 160 limit, so it stops counting for
			// isVisible and the object can be removed once the eagle has gone.
			diveY =170;
			Game.playSound(SoundPlayer.SND_PLOUCH);
			Player2.die();
		}
		
	}
	
	if(posX+width<Game.cameraX&&diveY>160) {
		
		return true;
		
	}
	
	return false;
		
	}
	
	public final boolean isVisible() {
		if(posX<Game.cameraX+Game.screenWidth&&(posX+width>Game.cameraX||diveY<160)) {
			
			return true;
		}
		
		return false;
	}
	
	public final boolean onTouch(){
		
		return false;
		
	}
	
	public final void draw() {
		
		super.draw();
		
		if(waiting) {
			
			warningSprite.draw(posX+9-Game.cameraX, (posY+10)-Game.cameraY);
			
		}else
		warningSprite.draw(diveX-Game.cameraX, diveY-Game.cameraY);
	}
	
	
	
}
