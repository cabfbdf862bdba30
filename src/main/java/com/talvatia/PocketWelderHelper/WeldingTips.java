/*
 * Holds a fixed collection of short humorous welding and shop one-liners and hands one of them out
 * at random. All data lives in the single static array TIPS, which the two static methods only
 * read. getDailyTip picks an index uniformly from the whole array on each call, and getTipSize
 * reports the array's length, which is the same bound that picker uses. The class has no instance
 * state and no setup step, so the methods can be called in any order, any number of times, without
 * creating an object.
 */
package com.talvatia.PocketWelderHelper;

import java.util.Random;

/**
 * Every member is static, so callers reach the tips through the class name. Nothing here keeps a
 * record of earlier picks, of the calling user or of the date, so each result depends only on the
 * array contents and the random draw made during that call.
 */
public class WeldingTips {
    /**
     * The final modifier fixes which array the field refers to, and the array's length can never
     * change after creation. The entries themselves can still be replaced through this public
     * field, and both methods below read whatever strings the array holds when they run. Entries
     * are stored in groups: general shop sayings, then the items after the Jokes marker, then a
     * further run of lines. Grouping has no effect on selection, because every index is equally
     * likely. A string listed twice would be picked twice as often as the others: with ten entries
     * and one duplicated pair, that text would come up with probability 2/10 instead of 1/10.
     * Entries may contain typographic quotes, dashes and non-breaking hyphens, so any display or
     * storage that uses these strings has to handle non-ASCII characters.
     */
    public static final String[] TIPS = {
            "Remember: Grind it until it fits, then weld it until it doesn't move.",
            "Measure twice, weld once, grind forever.",
            "If it looks like bird poop, it's probably a flux-core weld.",
            "The best way to fix a bad weld is with a hammer. Lots of hammer.",
            "Welding is like a relationship—too much heat, and things fall apart.",
            "Duct tape holds the world together; welds just make it shiny.",
            "Who needs therapy when you have a grinder and a bad weld to fix?",
            "A perfect weld is just one grinder away from perfection.",
            "Coffee in one hand, torch in the other. What could go wrong?",
            "Remember: When in doubt, weld it out.",
            "If it sticks and sparks, it probably works, right? (No, it doesn’t.)",
            "Welding masks protect your face, but nothing can protect your pride after a bad weld.",
            "A grinder and paint make me the welder I ain’t.",
            "Good welders make it look easy; bad welders make it look modern art.",
            "If you're not sweating, you're not welding hard enough.",
            "Forgot your gloves? Congratulations, you just invented hand-welding.",
            "Remember: A strong weld is just a bragging right you’ll never need unless it breaks.",
            "Weld straight lines, or at least lines that look good from 10 feet away.",
            "Never trust a welder who doesn’t own a pair of melted shoes.",
            "Welding: The fine art of sticking two metals together and hoping for the best.",
            "Shop rule #1: If it moves and shouldn’t, weld it. If it doesn’t move and should, hit it with a hammer.",
            "Every project starts with a dream and ends with you blaming the tools.",
            "If sparks fly and nothing catches fire, you’re having a good day.",
            "A zip tie is only temporary if you care enough to replace it.",
            "Why buy a precision tool when eyeballing works 90% of the time?",
            "The shop floor is lava. Wear your steel toes.",
            "Don’t touch the weld to see if it’s hot. It’s always hot. Always.",
            "Shop math: 1 measurement + 3 adjustments = fits perfectly.",
            "If the blueprint doesn’t make sense, just ‘fabricator improvise.’",
            "Never trust a coworker who says, ‘That should hold.’",
            "If it's not broken, don't fix it—unless you're bored, then TIG it.",
            "Shop safety is no joke, but forgetting to lower your hood sure is.",
            "Nothing screams 'professional' like holding a part with your foot.",
            "Metal splinters are just shop tattoos waiting to happen.",
            "If you're not covered in grinding dust, are you even working?",
            "Remember: It's not a mistake; it's a 'feature.'",
            "The first rule of welding: Everyone's a critic, especially the guy who doesn't weld.",
            "Why buy it when you can spend three days fabricating it poorly?",
            "Always keep the shop radio on. It hides the sound of you swearing.",
            "Remember: That ‘extra part’ is just a souvenir from the job.",
            "Your weld isn’t ugly; it’s ‘structurally creative.’",
            "The only time it’s okay to cry while welding is when the fumes hit just right.",
            "Real welders don’t cry—unless the torch falls on their foot.",
            "Welding is like dating: sparks fly, and sometimes it burns.",
            "A good weld bead is like a good selfie—nobody believes it’s real.",
            "If your weld breaks, it’s not your fault. It’s gravity’s fault.",
            "Arc flashes aren’t a mistake; they’re just reminders to wear your hood.",
            "Why fix it properly when you can fix it permanently with too much weld?",
            "If at first you don’t succeed, just weld over it until it’s a brick.",
            "Welding isn’t about perfection; it’s about making something too heavy to argue with.",
            "Behind every great weld is a welder who refuses to quit (or admit defeat).",
            "Welding: Turning coffee into shiny metal sculptures since forever.",
            "If your weld looks like bacon, maybe you're cooking instead of welding.",
            "Flux-core: because who needs clean when you can have molten glitter?",
            "Weld it ’til your eyes water, then take a coffee break—repeat.",
            "They say diamonds are forever; I say good welds are just harder to break.",
            "A flawless weld is the unicorn of the shop—everyone talks about it, nobody’s seen one.",
            "Welding gasses: because breathing is overrated.",
            "When in doubt, dab some extra weld and call it a design feature.",
            "Perfect welds are for show-offs; real welders embrace the charred look.",
            "Shop rule #12: If it’s not nailed down, weld it. If it is, weld it harder.",
            "You haven’t lived until you've dropped a plate in molten slag.",
            "Grinder sparks: the shop’s version of fireworks.",
            "CNC machines are just metal-eating robots with attitude.",
            "Measuring tape: 10% measurement, 90% figuring out how it vanished.",
            "That moment when you realize you’ve been welding on the wrong piece for an hour.",
            "Every time you curse in the shop, an angel loses a TIG rod.",
            "If it won’t bend, heat it; if it still won’t bend, curse louder.",
            "Tool time: 1% using the tool, 99% looking for it.",
            "Warning: Welding near coffee may result in more accidents (and bleary eyes).",
            "Shop cat logic: If I sit on it, it’s mine—welds included.",
            "Don’t worry about the blueprint; your grinder skills will magically correct it.",
            "If your spark magnet is empty, you’re doing it wrong.",
            "I call my TIG torch ‘Cupid’—it really sparks things up.",
            "Remember: The louder the grinder, the closer you are to lunch.",
            "Shop motto: sweat, sparks, and spontaneous product demos.",
            "Why buy a clamp when you can hold it with your knee?",
            "Welding Union: where ‘I quit’ really means ‘let me grab another coffee.’",
            "Shop life hack: more tape equals more trust.",
            "When the radio’s too quiet, just amplify your swear words.",
            "Your weld bead: the battle scar of a metal warrior.",
            "Real welders don’t fear the burn; they fear running out of rods.",
            "A dull grinder is just an expensive paperweight.",
            "Welding is 90% waiting for the torch to heat up and 10% panicking.",
            "Bead aside, nothing says ‘professional’ like accidentally welding your glove to the table.",
            "Sparks fly faster than you can scream ‘hold still!’",
            "Therapeutic torch time: cheaper than a shrink.",
            "The welding hood: because eyebrows aren’t worth risking.",
            "If your weld smells like burnt hair, congratulations—you’ve created charcoal.",
            "A weld gun is just a metal burrito maker.",
            "Keep calm and weld on—until the power cuts.",
            "Weld till it’s symmetrical, then grind one side for ‘character.’",
            "If you can read my weld, it’s too clean.",
            "Hitting metal with sparks: nature’s way of saying ‘you’re doing it right.’",
            "The secret to a great weld? Lies, damned lies, and grinding.",
            "Toolbox or black hole? Hard to tell sometimes.",
            "Broken sleep? More like broken tools.",
            "A shop without dried paint footprints isn’t a real shop.",
            "Sometimes the best clamp is sheer willpower.",
            "A bent piece of metal is just a suggestion.",
            "Shop rule: Nothing’s finished until it’s covered in dust.",
            "Blueprints: optional, like pants at the beach.",
            "That awkward moment when the only socket you need is in someone else’s hand.",
            "Countless hours of work destroyed by one missing washer.",
            "If your coffee’s gone cold, at least the welds are hot.",
            "Testing weld strength by kicking it is frowned upon—but honest.",
            "If it wiggles, solder it; if it’s metal, weld it.",
            "The only thing sharper than your tools is your sarcasm.",
            "When in doubt, label it ‘prototype’ and move on.",
            "A shop without jokes is just a garage.",

            // Jokes
            "I’d tell you a welding joke, but I’m afraid it wouldn’t spark your interest.",
            "Why did the welder break up with the grinder? It was too abrasive.",
            "What do welders say when they agree? 'I'm on board; let's stick together!'",
            "Why do welders make great chefs? They really know how to bring the heat.",
            "How do welders stay cool? They keep their sparks under control.",
            "Why did the welder keep his tools organized? He didn’t want to lose his spark.",
            "What did one weld say to the other? 'You complete me.'",
            "Why did the welder get invited to every party? He always sparks up a good time.",
            "What do you call a welder’s favorite music? Heavy metal.",
            "Why was the welding torch happy? It finally found its perfect arc mate.",
            "How do welders send secret messages? With Morse code—dot, dash, dot, dash, weld!",
            "Why did the welding rod go to therapy? It felt too much pressure.",
            "What do you call a group of welders telling jokes? A spark session.",
            "Why did the welder always carry a map? To find the perfect fit.",
            "What’s a welder’s favorite workout? Heavy metal curls.",

    "Who needs foreplay when you’ve got a hot torch in your hand?",
            "Welding: all about firm grips, steady feed, and deep penetration.",
            "Let’s skip the small talk and get right to the arc.",
            "My rod may be long, but it’s how you feed it that counts.",
            "Keep your torch hot and your welds tight—every time.",
            "Nothing’s sexier than a slow, steady bead rolling down the joint.",
            "Argon makes my heart race—and my torch even hotter.",
            "Careful handling required: one wrong move and things get really hot.",
            "I like my welds like I like my coffee: strong, hot, and with plenty of fusion.",
            "When sparks fly, you know you’re doing it right.",
            "Mastering the torch is a lot like romance: it’s all in the heat and timing.",
            "If you can’t stand the heat, stay out of my welding zone.",
            "A good weld requires a firm touch and a slow, deliberate feed.",
            "Let’s raise the temperature and watch these two pieces melt together.",
            "Welding rods and I have one thing in common: we both need a little heat to perform.",
            "Sparks and friction—sometimes things just need to rub the right way.",
            "Big projects demand heavy rods and even heavier equipment.",
            "Deep penetration isn’t just for semantics.",
            "Handle with care: this rod gets hot faster than you think.",
            "Your torch might be small, but it’s how you use it that matters.",
            "When I say 'bring the heat,' trust me, I mean it.",
            "Want to see a good penetration? Watch me lay down a root pass.",
            "It’s all about the right angle and proper insertion—no shame in a tight fit.",
            "Let’s groove these two pieces together and watch the heat rise.",
            "Careful with that filler—too much and you’ll overflow.",
            "Sometimes you need to back-step to get maximum fusion.",
            "Love it when the bead stacks up nice and high—no gaps allowed.",
            "Keep your hood down and your torch up—safety first, pleasure second.",
            "Give me a clean joint and I’ll show you smooth fusion.",
            "I like my arc length short and my sessions long.",
            "Nothing beats the feeling of a perfect tie‑in.",
            "Too little heat and it’s cold; too much and you burn out—balance is key.",
            "Let’s slow that travel speed and savor the moment.",
            "Finger‑tight clamps and deep throat passes—just how I like it.",
            "Watch that spatter; don’t want any surprises down below.",
            "Better to undercut slightly than to overfill—precision matters.",
            "I’ll follow your bevel all the way to the back side.",
            "When I torch you, I go all the way through.",
            "Don’t rush your back‑weld; take it deep and steady.",
            "Coax that metal together and let it whisper ‘fused.’",
            "Just like in life, it’s not size—it’s what you do with your rod."

    };

    /**
     * Returns one entry chosen at random, with no memory of earlier calls. The name suggests one
     * tip per day, but nothing in the code ties the choice to a date. Two calls made a moment
     * apart draw independently and can return different tips or the same one. Each call is
     * independent, so the chance that two consecutive calls return the same text is 1 /
     * TIPS.length. With ten entries, for example, that is 1 in 10. The returned string is the
     * array element itself, not a new string built for the caller.
     */
    public static String getDailyTip() {
        // A fresh Random is built on every call with the default constructor. Because no fixed
        // seed is passed, separate calls do not replay the same sequence, and no generator state
        // is shared between calls or threads. The cost is one small object allocated per call.
        Random random = new Random();
        // nextInt(bound) returns a value from 0 up to bound minus one. Here that is always a valid
        // index, and every entry has the same chance of 1 / TIPS.length. With 166 entries, each
        // has about a 0.6% chance per call. If the array were ever emptied, nextInt(0) would throw
        // IllegalArgumentException instead of returning a tip.
        return TIPS[random.nextInt(TIPS.length)];
    }

    /**
     * Gives the number of entries in TIPS. Valid indices run from 0 to this value minus one. With
     * 12 entries, for example, TIPS[0] through TIPS[11] exist and TIPS[12] would throw
     * ArrayIndexOutOfBoundsException. The result is the same bound getDailyTip passes to nextInt,
     * so code that loops over TIPS or shows a count stays consistent with what the picker can
     * return.
     */
    public static int getTipSize(){
        // The length is read from the array on each call rather than stored in a separate field,
        // so there is no second count that could drift out of step with the entries. Since a Java
        // array's length is fixed when the array is created, this value is the same for the whole
        // life of the program, even if individual entries are replaced through the public field.
        return TIPS.length;
    }
}
