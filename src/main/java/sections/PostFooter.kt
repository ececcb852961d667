package sections

/** The bar under a post (likes, comments, sharing): the page's [app.blockpost.state.SocialActionState]. */
typealias PostFooter = app.blockpost.state.SocialActionState
